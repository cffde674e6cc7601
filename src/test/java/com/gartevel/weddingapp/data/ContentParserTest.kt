/*
 * Checks that ContentParser turns place and couple JSON into content objects. Unknown keys are
 * ignored, optional fields get defaults and places come back sorted by index. A missing required
 * field or broken JSON raises SerializationException.
 */
package com.gartevel.weddingapp.data

import com.gartevel.weddingapp.data.content.ContentParser
import com.gartevel.weddingapp.data.content.Starter
import com.gartevel.weddingapp.data.content.TaskType
import kotlinx.serialization.SerializationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ContentParserTest {
    /**
     * Builds one place object. extra is inserted just before the closing brace, so it must start
     * with a comma. unknownKey checks that keys the model lacks are skipped.
     */
    private fun place(id: String, index: Int, extra: String = "") = """
        {"id": "$id", "index": $index, "codeName": "Kód $index", "teaserText": "t", "region": "r",
         "difficulty": "d", "timeEstimate": "5 min", "center": {"lat": 49.0, "lng": 15.0},
         "bigRadius": 300, "smallRadius": 30, "treasureFragment": "f$index", "unknownKey": 1,
         "onSite": {"warmStory": "w", "task": {"type": "dual", "promptPerson1": "a", "promptPerson2": "b"}} $extra}
    """

    @Test
    fun placesAreSortedByIndexWithDefaultsFilledIn() {
        // b (index 2) is listed before a (index 1) to show the sort; only b has a realName.
        val places = ContentParser.parsePlaces("[${place("b", 2, ""","realName": "Pravé"""")}, ${place("a", 1)}]")
        assertEquals(listOf("a", "b"), places.map { it.id })
        // Without realName, the display name falls back to codeName.
        assertEquals("Kód 1", places[0].displayName)
        assertEquals("Pravé", places[1].displayName)
        assertEquals("sage", places[0].heroGradient)
        assertEquals(TaskType.DUAL, places[0].onSite.task.type)
        // The task JSON names no starter, so it defaults to the first person.
        assertEquals(Starter.PERSON1, places[0].onSite.task.starts)
        assertEquals(false, places[0].bonus)
    }

    @Test
    fun coupleWithOnlyTheFinaleMessage() {
        val couple = ContentParser.parseCouple(
            """{"person1": "A", "person2": "B", "authorName": "C", "welcomeText": "W", "finale": {"message": "M"}}""",
        )
        assertEquals("M", couple.finale.message)
        assertNull(couple.finale.treasure)
        assertNull(couple.welcomePhoto)
    }

    @Test(expected = SerializationException::class)
    fun missingRequiredFieldThrows() {
        // The same couple as above, but without finale, which is required.
        ContentParser.parseCouple("""{"person1": "A", "person2": "B", "authorName": "C", "welcomeText": "W"}""")
    }

    @Test(expected = SerializationException::class)
    fun malformedJsonThrows() {
        ContentParser.parsePlaces("[{\"id\": ")
    }
}
