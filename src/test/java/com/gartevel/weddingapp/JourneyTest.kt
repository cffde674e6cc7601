/*
 * Walks the main user journeys through MainActivity: onboarding, home, place cards, pinning and
 * Travel, and memories. Each test first sets up stored state with freshInstall and repository
 * calls inside runBlocking, then launches the app. It checks the visible text, the next Intent
 * started or the stored progress. A second launch within a test, after the first scenario is
 * closed by use, shows what survives a restart.
 */
package com.gartevel.weddingapp

import android.content.Intent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 1-4, 8 and 12 through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class JourneyTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun onboardingGoesHomeAndIsRemembered() {
        freshInstall()
        launchApp().use {
            compose.tap("Další")
            compose.onNodeWithText("Začít").performClick()
            compose.waitForText("ze 12 objeveno", substring = true)
        }
        // Read after the scenario closes, so the flag must already be in stored progress and not
        // only in screen state.
        assertTrue(progress().onboardingCompleted)
        launchApp().use {
            compose.waitForText("ze 12 objeveno", substring = true)
            // The second launch skips onboarding entirely, so its first button never appears.
            compose.onNodeWithText("Další").assertDoesNotExist()
        }
    }

    @Test
    fun homeShowsCoupleProgressPlacesAndLockedFinalStop() {
        freshInstall(onboarded = true)
        // One completed place gives the counter value 1 checked below.
        runBlocking { repository.completePlace("rybnik", 1L) }
        launchApp().use {
            compose.waitForText("ANNA & TOMÁŠ")
            // The count and the " ze 12 objeveno" suffix are separate text nodes, so each is
            // matched exactly, leading space included.
            compose.onNodeWithText("1").assertExists()
            compose.onNodeWithText(" ze 12 objeveno").assertExists()
            // The first unfinished place is recommended without a fix.
            compose.onNodeWithText("DOPORUČUJEME DÁL").assertExists()
            compose.onNodeWithText("Zámecký park").assertExists()
            // The finale card lies below the first screen, so the scrollable list is scrolled to
            // its lock text before asserting.
            compose.onNode(hasScrollAction()).performScrollToNode(hasText("Odemkne se po 12 místech"))
            compose.onNodeWithText("Finální poklad").assertExists()
        }
    }

    @Test
    fun placeCardOpensAndSystemBackReturnsHome() {
        freshInstall(onboarded = true)
        launchApp().use { scenario ->
            compose.tap("Zámecký park")
            compose.waitForText("Místo, kde jsme si dali první rande.")
            compose.onNodeWithText("TÉMA · RANDE").assertExists()
            // Goes through the activity's back dispatcher, the path a system Back takes.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForText("DOPORUČUJEME DÁL")
        }
    }

    @Test
    fun completedPlaceCardShowsRecap() {
        freshInstall(onboarded = true)
        runBlocking {
            repository.completePlace("zamek", 1L)
            repository.saveNote("zamek", "Krásný den")
        }
        launchApp().use {
            compose.tap("Zámecký park")
            compose.waitForText("✦ OBJEVENO")
            // The recap shows the quoted line stored with the place and, below it, the saved note
            // in the same quotes.
            compose.onNodeWithText("„stopa 2\"").assertExists()
            compose.onNodeWithText("„Krásný den\"").assertExists()
            // A completed place cannot be pinned again from its card.
            compose.onNodeWithText("Vyrazit sem").assertDoesNotExist()
        }
    }

    @Test
    fun pinFromCardShowsTravelHandsToMapsAndSurvivesRelaunch() {
        freshInstall(onboarded = true)
        launchApp().use { scenario ->
            compose.tap("Zámecký park")
            compose.tap("Vyrazit sem")
            compose.tap("Navigovat do oblasti")
            var started: Intent? = null
            // nextStartedActivity takes the first Intent the activity started, here the maps
            // hand-off from "Navigovat do oblasti".
            scenario.onActivity { started = shadowOf(it).nextStartedActivity }
            assertEquals(Intent.ACTION_VIEW, started!!.action)
            // The geo: URI begins with the place centre, the same point GeofenceTest uses as on
            // site for zamek.
            assertTrue(started!!.data.toString().startsWith("geo:49.1862,15.4468?q="))
            // Waits for the pin to reach stored progress before closing, because the relaunch
            // below depends on it.
            compose.awaitProgress { it.pinnedPlaceId == "zamek" }
        }
        // With the pin stored, launch goes straight to Travel instead of home.
        launchApp().use { scenario ->
            compose.waitForText("Navigovat do oblasti")
            // System Back on Travel unpins.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForText("DOPORUČUJEME DÁL")
            // Unpinning is written to stored progress, not only applied to the screen.
            compose.awaitProgress { it.pinnedPlaceId == null }
        }
    }

    @Test
    fun homeBannerPinsTheRecommendedPlace() {
        freshInstall(onboarded = true)
        launchApp().use {
            compose.tap("Vyrazit sem")
            compose.waitForText("Navigovat do oblasti")
            compose.onNodeWithText("Podloubí").assertExists()
            // The unpin link on Travel leads back home, where the recommendation banner shows
            // again.
            compose.onNodeWithText("Odepnout · vybrat jiné místo").performClick()
            compose.waitForText("DOPORUČUJEME DÁL")
        }
    }

    @Test
    fun memoriesListCompletedPlacesAndOpenTheirDetail() {
        freshInstall(onboarded = true)
        runBlocking {
            // Epoch milliseconds: kostel is completed later than zamek, and its stamp is what the
            // detail screen prints as a date.
            repository.completePlace("kostel", 1_775_390_400_000L)
            repository.saveNote("kostel", "Výhled jako z pohádky")
            repository.completePlace("zamek", 1_775_304_000_000L)
        }
        launchApp().use { scenario ->
            compose.tap("Vzpomínky")
            compose.waitForText("Kostel sv. Jakuba")
            compose.onNodeWithText("Zámecký park").assertExists()
            compose.onNodeWithText("Kostel sv. Jakuba").performClick()
            compose.waitForText("„Výhled jako z pohádky\"")
            compose.onNodeWithText("5. dubna 2026").assertExists()
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            // Back from a memory detail returns to the memories list, not home.
            compose.waitForText("Zámecký park")
            // Home is reached from the list through its own Zpět button.
            compose.onNodeWithText("Zpět").performClick()
            compose.waitForText("DOPORUČUJEME DÁL")
        }
    }
}
