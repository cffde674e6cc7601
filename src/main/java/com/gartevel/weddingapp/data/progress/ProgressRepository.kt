/*
 * Declares how locally held Progress is read and changed: a live Flow and a one-shot snapshot for
 * reads, plus suspend setters that each change one aspect, mostly keyed by place id.
 */
package com.gartevel.weddingapp.data.progress

import com.gartevel.weddingapp.domain.progress.Progress

import kotlinx.coroutines.flow.Flow

interface ProgressRepository {
    /** Live snapshot of locally-held progress. */
    val progress: Flow<Progress>

    suspend fun snapshot(): Progress
    /**
     * Called with no argument, it marks onboarding as done.
     */
    suspend fun setOnboardingCompleted(done: Boolean = true)
    suspend fun setPinnedPlace(placeId: String?)
    suspend fun saveDraft(placeId: String, photos: List<String>, note: String)
    suspend fun saveNote(placeId: String, note: String)
    suspend fun addPhoto(placeId: String, uri: String)
    suspend fun completePlace(placeId: String, visitedAt: Long)
    suspend fun markArrivalCelebrated(placeId: String)
    suspend fun clearProgress()
}
