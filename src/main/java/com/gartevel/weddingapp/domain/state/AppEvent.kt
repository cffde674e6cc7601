package com.gartevel.weddingapp.domain.state

/** All events that can drive the state machine. */
sealed interface AppEvent {
    /**
     * Payload-free events are data objects, so each has a single instance, equal only to itself,
     * whose toString gives the bare name.
     */
    data object Back : AppEvent

    data object Skip : AppEvent

    /** Finish onboarding. */
    data object CompleteOnboarding : AppEvent

    /** GPS-gate small-zone enter. */
    data object GpsEnteredSmall : AppEvent

    /** GPS-gate big-zone enter. */
    data object GpsEnteredBig : AppEvent

    /** GPS-gate big-zone leave. */
    data object GpsLeftBig : AppEvent

    /** A banner appears for [placeId]. */
    data class HeadHereBanner(val placeId: String) : AppEvent

    // ── Map ─────────────────────────────────────────────
    data object OpenMap : AppEvent
    /**
     * Visited and unvisited taps are separate events carrying only the place id, so the sender
     * decides which one applies.
     */
    data class MapTapUnvisited(val placeId: String) : AppEvent
    data class MapTapVisited(val placeId: String) : AppEvent

    // ── Place card ──────────────────────────────────────
    data class OpenPlaceCard(val placeId: String) : AppEvent
    /**
     * These three carry no place id; the place they act on has to come from the current state.
     */
    data object HeadHere : AppEvent
    data object Done : AppEvent
    data object Unpin : AppEvent

    // ── Camera ──────────────────────────────────────────
    data object TakePhoto : AppEvent
    data object CapturePhoto : AppEvent
    data object CancelCamera : AppEvent

    // ── Celebration ─────────────────────────────────────
    data object ContinueAfterCelebration : AppEvent

    // ── re-visiting a completed place ──────────────────
    /** Sets the number of completed places. */
    data class SetProgress(val completed: Int) : AppEvent
    data class OpenMemory(val placeId: String) : AppEvent

    // ── Memories ────────────────────────────────────────
    data object OpenMemories : AppEvent

    // ── Finale ──────────────────────────────────────────
    data object OpenFinale : AppEvent
}
