/*
 * Robolectric tests that drive MainActivity through the final stop, the treasure and the map. Each
 * test starts from freshInstall and seeds progress through the view model's debug actions or the
 * repository. It then launches the activity and waits on visible text, because fixes and saves
 * land on the paused main looper. Location comes from simulated GPS fixes and camera results from
 * answer. Map taps go straight to the osmdroid MapEventsOverlay.
 */
package com.gartevel.weddingapp

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import com.gartevel.weddingapp.ui.screens.TreasureCardItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.MapEventsOverlay
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 9, 10, 11 and 13 through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class FinaleTest {
    /**
     * The compose rule is empty because each test launches the activity itself, after seeding
     * progress.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The twelve regular place ids; the home counter expects this same count of twelve.
     */
    private val regularIds = listOf(
        "namesti", "zamek", "rybnik", "kostel", "kavarna", "alej",
        "most", "les", "nadrazi", "kopec", "knihovna", "zahrada",
    )

    /**
     * Waiting for the counter first ensures the scrollable home list exists before it is scrolled
     * to a text inside it.
     */
    private fun scrollHomeTo(text: String) {
        compose.waitForText(" ze 12 objeveno")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(text))
    }

    @Test
    fun finalStopUnlocksAfterAllRegularPlacesAndEndsWithTheKeyHint() {
        // Permission is granted before launch because the location source reads it once when it is
        // constructed.
        grantLocation()
        freshInstall(onboarded = true)
        launchApp().use { scenario ->
            compose.waitForText(" ze 12 objeveno")
            // Marks the twelve regular places done through the app itself; the counter should then
            // show 12 and unlock the final stop.
            scenario.viewModel().debugCompleteAllRegular()
            compose.waitForText("12")
            scrollHomeTo("Odemkne se po posledním zastavení.")
            compose.onNodeWithText("Poslední zastavení").performClick()
            compose.waitForText("Místo, kde na vás čeká klíč.")
            compose.onNodeWithText("Vyrazit sem").performClick()
            compose.waitForText("Navigovat do oblasti")
            // The test expects this fix to count as being on site at the final stop, which brings
            // up its bonus view.
            compose.fix(49.193, 15.466)
            compose.waitForText("bonusové zastavení")
            compose.onNodeWithText("Vyfotit").performClick()
            // The camera request is answered with RESULT_OK and no data; the app is expected to
            // count one photo from that alone.
            scenario.answer(null)
            compose.waitForText("Přidáno fotek: 1 ✓")
            compose.onNodeWithText("Hotovo, jdeme dál").performClick()
            compose.waitForText("A je to!")
            compose.onNodeWithText("Hledejte pod kamenným mostem.").assertExists()
            compose.onNodeWithText("Pokračovat").performClick()
            scrollHomeTo("Otevřít poklad")
        }
    }

    @Test
    fun treasureOpensAfterTheFinalStopAndHandsItsCoordinatesToMaps() {
        freshInstall(onboarded = true)
        // Completing all regular places and the finale straight in the repository, with visit time
        // 1, skips the hunt before launch.
        runBlocking { (regularIds + "finale").forEach { repository.completePlace(it, 1L) } }
        launchApp().use { scenario ->
            scrollHomeTo("Otevřít poklad")
            compose.onNodeWithText("Otevřít poklad").performClick()
            compose.waitForText("Prošli jste všechna místa, teď už zbývá jen poklad.")
            compose.onNodeWithText("Odomknout poklad").performClick()
            compose.onNodeWithText("Hledejte pod kamenným mostem.").assertExists()
            // The coordinates are expected as four-decimal text and must match those in the geo
            // URI checked below.
            compose.onNodeWithText("49.1851, 15.4559").assertExists()
            compose.onNodeWithText("Poklad si otevřete spolu a v klidu.").assertExists()
            compose.onNodeWithText("Otevřít mapu pokladu").performClick()
            var started: Intent? = null
            scenario.onActivity { started = shadowOf(it).nextStartedActivity }
            // MapsHandoff puts the coordinates in both the geo path and the query, with the
            // URI-encoded label in parentheses; a plain label like this one comes out unchanged.
            assertEquals("geo:49.1851,15.4559?q=49.1851,15.4559(Poklad)", started!!.data.toString())
        }
    }

    @Test
    fun treasureCardItemOpensOnceTheHuntIsDoneWithOrWithoutAFinalStop() {
        freshInstall(onboarded = true)
        launchApp().use { scenario ->
            val bonus = scenario.viewModel().bonusPlace
            var opened = 0
            scenario.onActivity {
                it.setContent {
                    LazyVerticalGrid(GridCells.Fixed(1)) {
                        // One card is built without a bonus place and one with it; both must offer
                        // the open action once the hunt is done.
                        item { with(TreasureCardItem(null, false, true) { opened++ }) { invoke() } }
                        item { with(TreasureCardItem(bonus, true, true) { opened++ }) { invoke() } }
                    }
                }
            }
            compose.waitForText("Otevřít poklad")
            compose.onAllNodesWithText("Otevřít poklad").assertCountEquals(2).onFirst().performClick()
            compose.onAllNodesWithText("Otevřít poklad")[1].performClick()
            // Each card's callback must have fired exactly once, so the shared counter reaches 2.
            assertEquals(2, opened)
        }
    }

    /**
     * A depth-first search of the view tree for the first osmdroid MapView, which sits somewhere
     * under the window's decor view.
     */
    private fun View.mapView(): MapView? = this as? MapView
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).mapView() } }

    /** A single tap on the map at a point, through osmdroid's projection and the app's overlay. */
    private fun ActivityScenario<MainActivity>.tapMap(lat: Double, lng: Double) {
        compose.waitForText("Mapa všech míst")
        onActivity { activity ->
            val map = activity.window.decorView.mapView()!!
            // The map's current projection converts the coordinate to screen pixels, so the tap
            // lands where that point is drawn.
            val at = map.projection.toPixels(GeoPoint(lat, lng), null)
            // A bare ACTION_UP is enough, since the overlay converts only the event's x and y back
            // to a map point.
            val tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x.toFloat(), at.y.toFloat(), 0)
            // single() also asserts that there is exactly one events overlay; a true result means
            // the app's receiver handled the tap.
            assertTrue(map.overlays.filterIsInstance<MapEventsOverlay>().single().onSingleTapConfirmed(tap, map))
        }
    }

    @Test
    fun mapTapNearAZoneOpensItsCardAndTheBonusZoneShowsOnceUnlocked() {
        freshInstall(onboarded = true)
        launchApp().use { scenario ->
            compose.tap("Mapa")
            // 0.001 degrees of latitude is about 111 m north of the point, so a tap near a zone
            // but not at its exact point must still open its card.
            scenario.tapMap(49.1822 + 0.001, 15.4528)
            compose.waitForText("Naše první společná káva.")
        }
        // Between the two launches, progress is changed in the repository, so the second launch
        // starts with all regular places done.
        runBlocking { regularIds.forEach { repository.completePlace(it, 1L) } }
        launchApp().use { scenario ->
            compose.tap("Mapa")
            // With every regular place done, the map is expected to say that only the final
            // treasure is left.
            compose.waitForText("Zbývá poslední — finální poklad. Hotová místa z mapy mizí.")
            scenario.tapMap(49.193, 15.466)
            compose.waitForText("Místo, kde na vás čeká klíč.")
        }
    }

    @Test
    fun developerControlsCompleteAllRegularPlacesAndResetKeepsOnboarding() {
        freshInstall(onboarded = true)
        launchApp().use { scenario ->
            compose.waitForText(" ze 12 objeveno")
            val viewModel = scenario.viewModel()
            viewModel.debugCompleteAllRegular()
            compose.awaitProgress { it.completedCount == 12 }
            assertTrue(regularIds.all { progress().isCompleted(it) })
            // A reset must clear all place progress yet keep the onboarding flag, which is checked
            // below through the repository snapshot.
            viewModel.debugReset()
            compose.awaitProgress { it.places.isEmpty() }
            assertTrue(progress().onboardingCompleted)
        }
    }
}
