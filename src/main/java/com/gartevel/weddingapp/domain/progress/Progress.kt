/*
 * Keeps an immutable, serializable snapshot of onboarding, pinned place and per-place progress,
 * where each change returns a new copy. Per-place edits all go through update, which starts from a
 * default PlaceProgress when the place has no entry yet.
 */
package com.gartevel.weddingapp.domain.progress

import kotlinx.serialization.Serializable

@Serializable
data class Progress(
    val onboardingCompleted: Boolean = false,
    val pinnedPlaceId: String? = null,
    val places: Map<String, PlaceProgress> = emptyMap(),
) {
    /**
     * Counts only entries present in the map, so places never touched are not counted.
     */
    val completedCount: Int get() = places.values.count { it.completed }

    fun placeProgress(placeId: String): PlaceProgress = places[placeId] ?: PlaceProgress()
    fun isCompleted(placeId: String): Boolean = places[placeId]?.completed == true

    /**
     * Applies block to the current or default entry and stores the result under the same key,
     * replacing any old entry.
     */
    private fun update(placeId: String, block: (PlaceProgress) -> PlaceProgress): Progress =
        copy(places = places + (placeId to block(placeProgress(placeId))))

    fun withOnboardingCompleted(done: Boolean = true): Progress = copy(onboardingCompleted = done)

    fun withPinnedPlace(placeId: String?): Progress = copy(pinnedPlaceId = placeId)

    /**
     * Replaces the whole photo list and note rather than merging.
     */
    fun withDraft(placeId: String, photos: List<String>, note: String): Progress =
        update(placeId) { it.copy(photos = photos, note = note) }

    fun addingPhoto(placeId: String, uri: String): Progress =
        update(placeId) { it.copy(photos = it.photos + uri) }

    fun withNote(placeId: String, note: String): Progress =
        update(placeId) { it.copy(note = note) }

    /** Marks the place done (no-op if already completed). */
    fun withCompleted(placeId: String, visitedAt: Long): Progress =
        update(placeId) { p ->
            if (p.completed) p else p.copy(completed = true, visitedAt = visitedAt, arrived = true)
        }

    fun withArrivalCelebrated(placeId: String): Progress =
        update(placeId) { it.copy(arrivalCelebrated = true) }
}
