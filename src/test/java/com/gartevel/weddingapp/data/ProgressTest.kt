/*
 * Tests the immutable Progress updates and the decoding of stored progress. Each update returns a
 * new value, so calls are chained. decode reads the JSON string under the progress_json key; the
 * DataStore passed in is never read or written.
 */
package com.gartevel.weddingapp.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.mutablePreferencesOf
import androidx.datastore.preferences.core.stringPreferencesKey
import com.gartevel.weddingapp.data.progress.DataStoreProgressRepository
import com.gartevel.weddingapp.domain.progress.PlaceProgress
import com.gartevel.weddingapp.domain.progress.Progress
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.serialization.SerializationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ProgressTest {
    @Test
    fun completingKeepsTheFirstVisitAndUnlocksTheFragment() {
        // Completing also marks the place as arrived and keeps its photos.
        val once = Progress().addingPhoto("a", "p1").withCompleted("a", 10L)
        // A second completion keeps the first visitedAt of 10, not 20.
        val twice = once.withCompleted("a", 20L)
        assertEquals(PlaceProgress(completed = true, visitedAt = 10L, photos = listOf("p1"), arrived = true), twice.placeProgress("a"))
        assertTrue(twice.placeProgress("a").fragmentUnlocked)
        // A place with no entry reports its fragment as locked.
        assertFalse(twice.placeProgress("b").fragmentUnlocked)
        assertEquals(1, twice.completedCount)
    }

    @Test
    fun draftReplacesPhotosWhileAddingAppends() {
        val p = Progress().addingPhoto("a", "p1").addingPhoto("a", "p1").withNote("a", "n")
        // Adding does not remove duplicates: the same path twice gives two entries.
        assertEquals(listOf("p1", "p1"), p.placeProgress("a").photos)
        // withDraft replaces photos and note together, so both p1 entries and the note n are gone.
        assertEquals(PlaceProgress(photos = listOf("p2"), note = "d"), p.withDraft("a", listOf("p2"), "d").placeProgress("a"))
    }

    /** decode reads only the Preferences it is given; the store itself is never touched. */
    private val repository = DataStoreProgressRepository(
        object : DataStore<Preferences> {
            override val data = emptyFlow<Preferences>()
            override suspend fun updateData(transform: suspend (t: Preferences) -> Preferences) =
                throw UnsupportedOperationException()
        },
    )
    /**
     * Must match the key the repository reads, or decode sees an empty store.
     */
    private val key = stringPreferencesKey("progress_json")

    @Test
    fun storedJsonDecodesWithUnknownKeysAndMissingDefaults() {
        // With no stored key, decode returns the default Progress.
        assertEquals(Progress(), repository.decode(mutablePreferencesOf()))
        val stored = """{"onboardingCompleted": true, "pinnedPlaceId": "a", "future": 1,
            "places": {"a": {"completed": true, "visitedAt": 5, "fragmentUnlocked": false}}}"""
        val p = repository.decode(mutablePreferencesOf(key to stored))
        assertEquals("a", p.pinnedPlaceId)
        // The stored fragmentUnlocked false does not carry over. The expected value is a plain
        // completed PlaceProgress, whose fragment the first test shows as unlocked.
        assertEquals(PlaceProgress(completed = true, visitedAt = 5L), p.placeProgress("a"))
    }

    @Test(expected = SerializationException::class)
    fun malformedStoredJsonThrows() {
        repository.decode(mutablePreferencesOf(key to "{"))
    }
}
