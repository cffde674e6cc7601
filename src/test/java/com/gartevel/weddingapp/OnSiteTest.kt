/*
 * Covers the on-site task screen. Each test pins a place, feeds a fix at its centre and waits for
 * the task. It then works through the camera, the gallery picker, note entry, Done and Skip.
 * Camera and picker launches are answered through the scenario as activity results. Outcomes are
 * checked in stored progress, in files under the app's storage and in the shadow content resolver.
 */
package com.gartevel.weddingapp

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 6 and 7 through MainActivity: camera and picker results come as Robolectric activity results. */
@RunWith(RobolectricTestRunner::class)
class OnSiteTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Order matters: the permission and stored state are set before launch so the app starts on
     * Travel and can take the fix. The caller owns the returned scenario and closes it with use.
     */
    private fun arriveOnSite(placeId: String, lat: Double, lng: Double): ActivityScenario<MainActivity> {
        grantLocation()
        freshInstall(onboarded = true)
        runBlocking { repository.setPinnedPlace(placeId) }
        val scenario = launchApp()
        compose.waitForText("Navigovat do oblasti")
        compose.fix(lat, lng)
        // A fix at the centre is inside the small radius, so the task screen follows.
        compose.waitForText("VÝZVA")
        return scenario
    }

    @Test
    fun cameraPhotoEnablesDoneWhichCompletesThePlaceAndCelebrates() {
        arriveOnSite("namesti", 49.1822, 15.4468).use { scenario ->
            compose.onNodeWithText("Najděte spolu nejstarší věc v okolí.").assertExists()
            compose.onNodeWithText("Anna začíná. Bez spěchu.").assertExists()
            // Done stays disabled until at least one photo has been added.
            compose.onNodeWithText("Hotovo, jdeme dál").assertIsNotEnabled()
            compose.onNodeWithText("Vyfotit").performClick()
            // The block receives the capture Intent the app started. The request returned is that
            // same Intent, checked below.
            val request = scenario.answer(null) { camera ->
                // The camera app writes the picture through the FileProvider target.
                val target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
                assertEquals("com.gartevel.weddingapp.fileprovider", target.authority)
                // Writes three bytes to the target; the same bytes must later be found in the
                // stored photo file.
                app.contentResolver.openOutputStream(target)!!.use { it.write(byteArrayOf(1, 2, 3)) }
            }
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.action)
            compose.waitForText("Přidáno fotek: 1 ✓")
            // Stored photo entries are URI strings whose path names a file, so the bytes can be
            // read straight back.
            val stored = File(Uri.parse(progress().placeProgress("namesti").photos.single()).path!!)
            assertArrayEquals(byteArrayOf(1, 2, 3), stored.readBytes())
            // FeatureFlags.SAVE_PHOTOS_TO_GALLERY exports a copy through MediaStore.
            compose.await { shadowOf(app.contentResolver).insertStatements.isNotEmpty() }
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(app.contentResolver).insertStatements.single().uri)

            compose.onNodeWithText("Co vás na místě osobně zaujalo?").performTextInput("Podloubí v dešti")
            // The note reaches stored progress while typing, before Done is pressed.
            compose.awaitProgress { it.placeProgress("namesti").note == "Podloubí v dešti" }
            compose.onNodeWithText("Hotovo, jdeme dál").assertIsEnabled().performClick()
            compose.waitForText("Místo objeveno!")
            compose.onNodeWithText("1 / 12").assertExists()
            compose.awaitProgress { it.isCompleted("namesti") }
            assertNotNull(progress().placeProgress("namesti").visitedAt)
            // Completing also clears the pin.
            assertEquals(null, progress().pinnedPlaceId)
            compose.onNodeWithText("Pokračovat").performClick()
            // Continuing after the celebration leads home, where the counter suffix is shown.
            compose.waitForText(" ze 12 objeveno")
        }
    }

    @Test
    fun cameraPhotoIsKeptWhenTheActivityIsRecreatedWhileTheCameraIsOpen() {
        arriveOnSite("namesti", 49.1822, 15.4468).use { scenario ->
            compose.onNodeWithText("Vyfotit").performClick()
            // Rebuilding the activity while the camera is open checks that the pending capture
            // survives. The result is then delivered to the new instance.
            scenario.recreate()
            scenario.answer(null)
            compose.waitForText("Přidáno fotek: 1 ✓")
            assertEquals(1, progress().placeProgress("namesti").photos.size)
        }
    }

    @Test
    fun dualTaskShowsBothPromptsAndSkipReturnsHomeUnpinned() {
        arriveOnSite("zamek", 49.1862, 15.4468).use {
            // The dual task shows a labelled prompt per person. For zamek it is Tomáš who starts,
            // unlike namesti above.
            compose.onNodeWithText("ANNA:").assertExists()
            compose.onNodeWithText("Řekni, na co tu nezapomeneš.").assertExists()
            compose.onNodeWithText("Tomáš začíná. Bez spěchu.").assertExists()
            compose.onNodeWithText("Tohle teď přeskočit").performClick()
            compose.waitForText("DOPORUČUJEME DÁL")
            compose.awaitProgress { it.pinnedPlaceId == null }
            // Skipping unpins the place but does not complete it.
            assertFalse(progress().isCompleted("zamek"))
        }
    }

    @Test
    fun pickedPhotoIsCopiedIntoAppStorageAndAnUnreadableOneIsNot() {
        arriveOnSite("namesti", 49.1822, 15.4468).use { scenario ->
            val picked = Uri.parse("content://media/picker/0/1")
            // Registers bytes for the picked URI, so the app's read of it returns them.
            shadowOf(app.contentResolver).registerInputStream(picked, ByteArrayInputStream(byteArrayOf(7, 8)))
            compose.onNodeWithText("Vybrat z galerie").performClick()
            scenario.answer(Intent().setData(picked))
            compose.waitForText("Přidáno fotek: 1 ✓")
            val stored = File(Uri.parse(progress().placeProgress("namesti").photos.single()).path!!)
            // Picked photos are copied into the photos folder under filesDir rather than kept as
            // their content URI.
            assertTrue(stored.startsWith(File(app.filesDir, "photos")))
            assertArrayEquals(byteArrayOf(7, 8), stored.readBytes())

            val unreadable = Uri.parse("content://media/picker/0/2")
            // Opening this URI throws, as an unreadable pick would.
            shadowOf(app.contentResolver).registerInputStreamSupplier(unreadable) { throw FileNotFoundException() }
            compose.onNodeWithText("Vybrat z galerie").performClick()
            scenario.answer(Intent().setData(unreadable))
            // A failed pick changes no text, so the test waits for idle instead.
            compose.waitForIdle()
            assertEquals(1, progress().placeProgress("namesti").photos.size)
            // Still one entry in progress and one file on disk: the failed copy adds neither an
            // entry nor a file.
            assertEquals(1, File(app.filesDir, "photos").list()!!.size)
        }
    }
}
