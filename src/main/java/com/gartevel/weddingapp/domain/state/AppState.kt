/*
 * Snapshot of the current screen, the selected places and the completion progress.
 */
package com.gartevel.weddingapp.domain.state

data class AppState(
    val screen: Screen,
    val pinnedPlaceId: String? = null,
    val viewingPlaceId: String? = null,
    val justCompletedPlaceId: String? = null,
    val placesCompleted: Int = 0,
    val totalPlaces: Int = 12,
) {
    /**
     * Recomputed on each read, so 12 of 12 or more completed places unlocks the finale.
     */
    val finaleUnlocked: Boolean get() = placesCompleted >= totalPlaces
}
