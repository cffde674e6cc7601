/*
 * Exercises the pure reducer that maps an AppState and an AppEvent to the next state, and
 * ModeDetector's choice of launch screen. Events that do not apply to the current screen return
 * the very same state instance, which the tests check with assertSame. The completed count is kept
 * within 0..12.
 */
package com.gartevel.weddingapp.domain

import com.gartevel.weddingapp.domain.state.AppEvent
import com.gartevel.weddingapp.domain.state.AppState
import com.gartevel.weddingapp.domain.state.AppStateMachine.reduce
import com.gartevel.weddingapp.domain.state.ModeDetector
import com.gartevel.weddingapp.domain.state.Screen
import com.gartevel.weddingapp.domain.geo.Zone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class AppStateMachineTest {
    /**
     * Base state; the other states are derived from it by reducing events or by copy.
     */
    private val home = AppState(screen = Screen.HOME)

    @Test
    fun cardPinTravelWarmOnSiteAndDone() {
        val card = reduce(home, AppEvent.OpenPlaceCard("a"))
        val travel = reduce(card, AppEvent.HeadHere)
        // HeadHere from a card both pins the place and keeps viewing it.
        assertEquals(AppState(Screen.TRAVEL, pinnedPlaceId = "a", viewingPlaceId = "a"), travel)
        // The warm state is not asserted directly. It matters because GpsEnteredSmall reaches
        // on-site only after GpsEnteredBig.
        val warm = reduce(travel, AppEvent.GpsEnteredBig)
        // Leaving the big radius from warm returns to Travel.
        assertEquals(Screen.TRAVEL, reduce(warm, AppEvent.GpsLeftBig).screen)
        val onSite = reduce(warm, AppEvent.GpsEnteredSmall)
        assertEquals(Screen.ON_LOCATION, onSite.screen)
        val done = reduce(onSite, AppEvent.Done)
        assertEquals(Screen.CELEBRATION, done.screen)
        assertEquals("a", done.justCompletedPlaceId)
        assertEquals(null, done.pinnedPlaceId)
        // Done raises the completed count from 0 to 1 and clears the pin.
        assertEquals(1, done.placesCompleted)
        // Continuing keeps viewingPlaceId and the count but drops justCompletedPlaceId.
        assertEquals(AppState(Screen.HOME, viewingPlaceId = "a", placesCompleted = 1), reduce(done, AppEvent.ContinueAfterCelebration))
    }

    @Test
    fun gpsNeedsTheWarmZoneBeforeOnSiteAndEventsOffTheirScreenAreIgnored() {
        val travel = reduce(home, AppEvent.HeadHereBanner("a"))
        // From Travel, a small-radius event alone is ignored: on-site needs the warm zone first.
        assertSame(travel, reduce(travel, AppEvent.GpsEnteredSmall))
        assertSame(home, reduce(home, AppEvent.Done))
        // The finale stays closed until all 12 places are completed.
        assertSame(home, reduce(home, AppEvent.OpenFinale))
        assertEquals(Screen.FINALE, reduce(home.copy(placesCompleted = 12), AppEvent.OpenFinale).screen)
    }

    @Test
    fun unpinSkipAndBackLeaveTheirScreens() {
        val travel = reduce(home, AppEvent.HeadHereBanner("a"))
        assertEquals(home, reduce(travel, AppEvent.Unpin))
        val onSite = travel.copy(screen = Screen.ON_LOCATION)
        // Unpin is ignored on the task screen, where Skip is the way out.
        assertSame(onSite, reduce(onSite, AppEvent.Unpin))
        assertEquals(home, reduce(onSite, AppEvent.Skip))
        val memories = reduce(home, AppEvent.OpenMemories)
        val detail = reduce(memories, AppEvent.OpenMemory("b"))
        assertEquals(Screen.MEMORY_DETAIL, detail.screen)
        assertEquals(Screen.MEMORIES, reduce(detail, AppEvent.Back).screen)
        val map = reduce(home, AppEvent.OpenMap)
        // Tapping an unvisited place on the map opens its card without pinning it.
        assertEquals(AppState(Screen.PLACE_CARD, viewingPlaceId = "c"), reduce(map, AppEvent.MapTapUnvisited("c")))
        assertEquals(Screen.HOME, reduce(map, AppEvent.Back).screen)
        // Back is ignored on Travel.
        assertSame(travel, reduce(travel, AppEvent.Back))
    }

    @Test
    fun setProgressClampsToTheTotal() {
        // -2 clamps up to 0, and 20 clamps down to 12.
        assertEquals(0, reduce(home, AppEvent.SetProgress(-2)).placesCompleted)
        assertEquals(12, reduce(home, AppEvent.SetProgress(20)).placesCompleted)
    }

    @Test
    fun launchScreenFollowsOnboardingPinAndZone() {
        // Onboarding wins over both a pin and an on-site zone.
        assertEquals(Screen.ONBOARDING, ModeDetector.initialScreen(false, "a", Zone.ONSITE, false))
        assertEquals(Screen.HOME, ModeDetector.initialScreen(true, null, Zone.ONSITE, false))
        // With a pin but no known zone, launch lands on Travel.
        assertEquals(Screen.TRAVEL, ModeDetector.initialScreen(true, "a", Zone.UNKNOWN, false))
        assertEquals(Screen.WARM_ZONE, ModeDetector.initialScreen(true, "a", Zone.WARM, false))
        assertEquals(Screen.ON_LOCATION, ModeDetector.initialScreen(true, "a", Zone.ONSITE, false))
    }
}
