/*
 * Reduces an event and the current AppState to a new AppState by returning a copy, or the very
 * same object when the event does not fit the current screen. Each branch first checks
 * state.screen, and OpenFinale also checks finaleUnlocked, so any event can be sent at any time. A
 * place id moves through three fields: browsing sets viewingPlaceId, HeadHere copies it into
 * pinnedPlaceId, Done moves the pin into justCompletedPlaceId, and leaving a screen clears the
 * field. SetProgress is the one event that works on every screen; it clamps the value, so 7 with
 * totalPlaces 5 becomes 5.
 */
package com.gartevel.weddingapp.domain.state

/**
 * Central state machine: reduces each event to the next app state.
 * Events that do not apply to the current screen leave the state unchanged.
 */
object AppStateMachine {

    /**
     * A rejected event returns the original reference, so a caller can compare by identity to find
     * a no-op; for example, OpenFinale on HOME with finaleUnlocked false.
     */
    fun reduce(state: AppState, event: AppEvent): AppState = when (event) {

        // ---- Onboarding ----
        AppEvent.CompleteOnboarding ->
            if (state.screen == Screen.ONBOARDING) state.copy(screen = Screen.HOME) else state

        // ---- Home map ----
        is AppEvent.OpenPlaceCard ->
            if (state.screen == Screen.HOME)
                // This only records the place being viewed; nothing is pinned until HeadHere.
                state.copy(screen = Screen.PLACE_CARD, viewingPlaceId = event.placeId) else state

        is AppEvent.HeadHereBanner ->
            // Tap HEAD HERE on the home map banner
            if (state.screen == Screen.HOME)
                // The banner pins the place directly, skipping the place card and leaving
                // viewingPlaceId unchanged.
                state.copy(screen = Screen.TRAVEL, pinnedPlaceId = event.placeId) else state

        AppEvent.OpenMemories ->
            if (state.screen == Screen.HOME) state.copy(screen = Screen.MEMORIES) else state

        AppEvent.OpenMap ->
            if (state.screen == Screen.HOME) state.copy(screen = Screen.MAP) else state

        AppEvent.OpenFinale ->
            if (state.screen == Screen.HOME && state.finaleUnlocked) state.copy(screen = Screen.FINALE) else state

        // ---- Place card ----
        AppEvent.HeadHere ->
            if (state.screen == Screen.PLACE_CARD)
                // This pins the id that OpenPlaceCard or MapTapUnvisited stored when the card was
                // opened.
                state.copy(screen = Screen.TRAVEL, pinnedPlaceId = state.viewingPlaceId) else state

        AppEvent.Unpin ->
            if (state.screen == Screen.TRAVEL || state.screen == Screen.WARM_ZONE)
                // Dropping the pin means a relaunch through ModeDetector goes to HOME once
                // onboarding is complete.
                state.copy(screen = Screen.HOME, pinnedPlaceId = null) else state

        // ---- GPS/auto transitions ----
        AppEvent.GpsEnteredBig ->
            if (state.screen == Screen.TRAVEL) state.copy(screen = Screen.WARM_ZONE) else state

        // The small zone is accepted only from WARM_ZONE, so GpsEnteredBig must come first.
        AppEvent.GpsEnteredSmall ->
            if (state.screen == Screen.WARM_ZONE) state.copy(screen = Screen.ON_LOCATION) else state

        // Leaving the big zone while on ON_LOCATION or CAMERA is ignored.
        AppEvent.GpsLeftBig ->
            if (state.screen == Screen.WARM_ZONE) state.copy(screen = Screen.TRAVEL) else state

        // ---- On the location ----
        AppEvent.TakePhoto ->
            if (state.screen == Screen.ON_LOCATION) state.copy(screen = Screen.CAMERA) else state

        // Capturing and cancelling both return to ON_LOCATION.
        AppEvent.CapturePhoto ->
            if (state.screen == Screen.CAMERA) state.copy(screen = Screen.ON_LOCATION) else state

        AppEvent.CancelCamera ->
            if (state.screen == Screen.CAMERA) state.copy(screen = Screen.ON_LOCATION) else state

        AppEvent.Done ->
            // Done only from ON_LOCATION; unpins the place and counts it as completed
            if (state.screen == Screen.ON_LOCATION)
                // copy reads the old state, so pinnedPlaceId is saved before it is cleared. With
                // totalPlaces 5, a count of 3 becomes 4, and a count of 5 stays 5.
                state.copy(
                    screen = Screen.CELEBRATION,
                    pinnedPlaceId = null,
                    justCompletedPlaceId = state.pinnedPlaceId,  // just celebrated
                    placesCompleted = (state.placesCompleted + 1).coerceAtMost(state.totalPlaces)
                )
            else state

        // The pin was already cleared by Done, so this only forgets the celebrated place.
        AppEvent.ContinueAfterCelebration ->
            if (state.screen == Screen.CELEBRATION)
                state.copy(screen = Screen.HOME, justCompletedPlaceId = null) else state

        AppEvent.Skip ->
            if (state.screen == Screen.ON_LOCATION)
                // Skip unpins the place without counting progress or setting justCompletedPlaceId.
                state.copy(screen = Screen.HOME, pinnedPlaceId = null) else state

        // ---- Memories ----
        is AppEvent.OpenMemory ->
            if (state.screen == Screen.MEMORIES)
                state.copy(screen = Screen.MEMORY_DETAIL, viewingPlaceId = event.placeId) else state

        // ---- Map ----
        is AppEvent.MapTapVisited ->
            if (state.screen == Screen.MAP)
                // The caller picks the event: MapTapVisited opens the memory, and MapTapUnvisited
                // opens the place card.
                state.copy(screen = Screen.MEMORY_DETAIL, viewingPlaceId = event.placeId) else state

        is AppEvent.MapTapUnvisited ->
            if (state.screen == Screen.MAP)
                state.copy(screen = Screen.PLACE_CARD, viewingPlaceId = event.placeId) else state

        // ---- Back ----
        AppEvent.Back -> when (state.screen) {
            // Back from PLACE_CARD always goes to HOME, even when the card was opened from MAP.
            // TRAVEL, CAMERA and the other screens not listed ignore Back.
            Screen.PLACE_CARD -> state.copy(screen = Screen.HOME)
            Screen.MEMORIES -> state.copy(screen = Screen.HOME)
            // MEMORY_DETAIL always returns to MEMORIES, even when it was reached from MAP.
            Screen.MEMORY_DETAIL -> state.copy(screen = Screen.MEMORIES)
            Screen.MAP -> state.copy(screen = Screen.HOME)
            Screen.FINALE -> state.copy(screen = Screen.HOME)  // Back from Finale -> Home
            else -> state
        }

        // ---- Progress ----
        is AppEvent.SetProgress ->
            state.copy(placesCompleted = event.completed.coerceIn(0, state.totalPlaces))
    }
}
