package com.gartevel.weddingapp.data.content

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Pure JSON -> model parsing. No Android types, no filesystem — just a
 * [jsonText] string passed in — so it is trivially unit-testable with raw strings.
 */
object ContentParser {

    // Shared, lenient config: ignore unknown keys and accept relaxed formatting.
    private val json = Json {
        // Extra fields in the assets are skipped, but a missing field without a default still
        // throws.
        ignoreUnknownKeys = true
        // Accepts relaxed syntax such as unquoted keys and string values.
        isLenient = true
    }

    /** Parses the couple file. Throws SerializationException on malformed input. */
    fun parseCouple(jsonText: String): Couple = json.decodeFromString(Couple.serializer(), jsonText)

    /**
     * Parses the places and returns them sorted by [Place.index] so that
     * file order is irrelevant.
     * Throws SerializationException on malformed input.
     */
    fun parsePlaces(jsonText: String): List<Place> =
        json.decodeFromString(ListSerializer(Place.serializer()), jsonText).sortedBy { it.index }
}
