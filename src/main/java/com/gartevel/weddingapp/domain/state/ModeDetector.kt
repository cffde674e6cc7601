package com.gartevel.weddingapp.domain.state

import com.gartevel.weddingapp.domain.geo.Zone

/**
 * Chooses the correct screen after launch based on GPS position vs. pinned place.
 */
object ModeDetector {
    fun initialScreen(
        onboardingCompleted: Boolean,
        pinnedPlaceId: String?,
        zone: Zone,
        allCompleted: Boolean
    ): Screen = when {
        // Onboarding wins even if a pin exists.
        !onboardingCompleted -> Screen.ONBOARDING
        pinnedPlaceId == null -> Screen.HOME  // Nothing pinned: home map
        else -> when (zone) {
            Zone.ONSITE -> Screen.ON_LOCATION
            Zone.WARM   -> Screen.WARM_ZONE
            // Without a position fix the app resumes in TRAVEL and never jumps straight to
            // ON_LOCATION.
            Zone.OUTSIDE, Zone.UNKNOWN -> Screen.TRAVEL
        }
    }
}
