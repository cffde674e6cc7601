/*
 * Keeps the whole Progress value as one JSON string under a single DataStore preferences key, and
 * implements ProgressRepository on top of it. Reads go through decode, either as a live Flow or as
 * a one-shot snapshot. Every write goes through mutate, which decodes the current value, applies a
 * Progress transform and re-encodes the result inside a single DataStore edit.
 */
package com.gartevel.weddingapp.data.progress

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import com.gartevel.weddingapp.domain.progress.Progress

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

class DataStoreProgressRepository(
    private val dataStore: DataStore<Preferences>,
) : ProgressRepository {

    /**
     * ignoreUnknownKeys lets stored JSON that carries properties Progress lacks still decode, and
     * encodeDefaults writes default-valued properties into the stored string too.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    /**
     * Decodes again on each preferences emission, so collectors see the result of every committed
     * mutate.
     */
    override val progress: Flow<Progress> = dataStore.data.map { prefs -> decode(prefs) }

    override suspend fun snapshot(): Progress = decode(dataStore.data.first())

    override suspend fun setOnboardingCompleted(done: Boolean) = mutate { it.withOnboardingCompleted(done) }

    override suspend fun setPinnedPlace(placeId: String?) = mutate { it.withPinnedPlace(placeId) }

    override suspend fun saveDraft(placeId: String, photos: List<String>, note: String) =
        mutate { it.withDraft(placeId, photos, note) }

    override suspend fun saveNote(placeId: String, note: String) = mutate { it.withNote(placeId, note) }

    override suspend fun addPhoto(placeId: String, uri: String) = mutate { it.addingPhoto(placeId, uri) }

    override suspend fun completePlace(placeId: String, visitedAt: Long) =
        mutate { it.withCompleted(placeId, visitedAt) }

    override suspend fun markArrivalCelebrated(placeId: String) =
        mutate { it.withArrivalCelebrated(placeId) }

    // Resets everything except the onboarding flag.
    override suspend fun clearProgress() = mutate { Progress(it.onboardingCompleted) }

    /**
     * DataStore runs edit blocks one at a time and passes in the latest prefs, so two concurrent
     * setters both take effect instead of one overwriting the other with a stale copy.
     */
    private suspend fun mutate(transform: (Progress) -> Progress) {
        dataStore.edit { prefs ->
            val current = decode(prefs)
            prefs[KEY] = json.encodeToString(Progress.serializer(), transform(current))
        }
    }

    internal fun decode(prefs: Preferences): Progress {
        // When nothing has been written under the key yet, the default Progress() is returned.
        val raw = prefs[KEY] ?: return Progress()
        return json.decodeFromString(Progress.serializer(), raw)
    }

    companion object {
        private val KEY = stringPreferencesKey("progress_json")
    }
}
