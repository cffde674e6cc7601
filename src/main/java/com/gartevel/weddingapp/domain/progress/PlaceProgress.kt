package com.gartevel.weddingapp.domain.progress

import kotlinx.serialization.Serializable

/** Stored progress of one place. */
@Serializable
data class PlaceProgress(
    val completed: Boolean = false,
    val visitedAt: Long? = null,
    val photos: List<String> = emptyList(),
    val note: String = "",
    val arrived: Boolean = false,
    val arrivalCelebrated: Boolean = false,
) {
    /** A place's treasure fragment is unlocked exactly when the place is completed. */
    val fragmentUnlocked: Boolean get() = completed
}
