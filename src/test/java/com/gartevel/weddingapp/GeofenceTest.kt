/*
 * Drives the geofence for the pinned place through the running app. Each test starts onboarded
 * with a place pinned, so launch lands on Travel. It then feeds location fixes and reads the
 * screen, the stored progress and the shadow vibrator. Entering the warm zone is checked against a
 * single 80 ms vibration, and on-site arrival against a vibration pattern that fires only once per
 * place. A missing permission is checked against the runtime request the activity makes.
 */
package com.gartevel.weddingapp

import android.Manifest
import android.content.pm.PackageManager
import android.os.Vibrator
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVibrator

/** Job 5 (and the location permission) through MainActivity, with fixes from ShadowLocationManager. */
@RunWith(RobolectricTestRunner::class)
class GeofenceTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so each read takes a fresh shadow of the application's Vibrator service and sees
     * what was recorded since the last ShadowVibrator.reset.
     */
    private val vibrator get() = shadowOf(app.getSystemService(Vibrator::class.java))

    /**
     * Onboarded plus a pinned place is the state in which the launch screen is Travel while no fix
     * is known yet.
     */
    private fun pinned(placeId: String) {
        freshInstall(onboarded = true)
        runBlocking { repository.setPinnedPlace(placeId) }
    }

    @Test
    fun bigRadiusGoesWarmWithFeedbackAndLeavingGoesBack() {
        grantLocation()
        pinned("zamek")
        launchApp().use {
            compose.waitForText("Navigovat do oblasti")
            // 0.0015° of latitude is about 167 m, inside the 300 m big radius; the expected warm
            // screen shows it is also outside the small one.
            compose.fix(49.1862 + 0.0015, 15.4468) // about 170 m from the centre, big radius 300 m
            compose.waitForText("CESTOU SI POSLECHNĚTE")
            compose.onNodeWithText("Zámecký park").assertExists()
            // Entering the warm zone is one 80 ms vibration, unlike the pattern used on arrival.
            assertEquals(80L, vibrator.milliseconds)
            // 0.005° is about 556 m, beyond the big radius, so the screen falls back to Travel.
            compose.fix(49.1862 + 0.005, 15.4468)
            compose.waitForText("Navigovat do oblasti")
        }
    }

    @Test
    fun smallRadiusGoesOnSiteWithArrivalFeedbackOncePerPlace() {
        grantLocation()
        pinned("zamek")
        launchApp().use {
            compose.waitForText("Navigovat do oblasti")
            compose.fix(49.1862, 15.4468)
            compose.waitForText("VÝZVA")
            assertNotNull(vibrator.pattern)
            // The flag reaches stored progress before the skip, and this is what keeps the second
            // arrival silent below.
            compose.awaitProgress { it.placeProgress("zamek").arrivalCelebrated }
            compose.onNodeWithText("Tohle teď přeskočit").performClick()
            compose.waitForText("Vyrazit sem")
            // Clears the recorded pattern so the assertNull below sees only what the second
            // arrival did.
            ShadowVibrator.reset()
            // The nearest unfinished place is the one just left.
            compose.onNodeWithText("Vyrazit sem").performClick()
            compose.waitForText("Navigovat do oblasti")
            compose.fix(49.1862, 15.4468)
            compose.waitForText("VÝZVA")
            assertNull(vibrator.pattern)
        }
    }

    @Test
    fun freshInstallAsksForLocationAndFixesFlowOnceGranted() {
        // No grantLocation here, so the app launches with neither the permission nor a fix.
        pinned("zamek")
        launchApp().use { scenario ->
            compose.waitForText("Hledáme signál…")
            scenario.onActivity { activity ->
                val request = shadowOf(activity).lastRequestedPermission
                assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in request.requestedPermissions)
                // Granting before calling the callback lets any permission check made on the
                // result see it as held.
                grantLocation()
                activity.onRequestPermissionsResult(
                    request.requestCode,
                    request.requestedPermissions,
                    IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED },
                )
            }
            // 0.01° is about 1,112 m from the centre. The expected 810 m equals that less the 300
            // m big radius, rounded to tens.
            compose.fix(49.1862 + 0.01, 15.4468)
            compose.waitForText("do oblasti hledání")
            compose.onNodeWithText("810 m").assertExists()
        }
    }
}
