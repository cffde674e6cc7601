package com.gartevel.weddingapp.data.content

import android.content.res.AssetManager

/**
 * Loads and caches [Couple] / [Place]s from the two JSON assets once (each file is
 * read + parsed a single time, lazily).
 */
class AssetContentRepository(
    private val assets: AssetManager,
    private val coupleAsset: String = "content/couple.json",
    private val placesAsset: String = "content/places.json",
) : ContentRepository {

    /**
     * Parsed on first call, not at construction, so a missing asset or malformed JSON throws from
     * couple() instead.
     */
    private val coupleValue: Couple by lazy { ContentParser.parseCouple(read(coupleAsset)) }

    private val allPlaces: List<Place> by lazy { ContentParser.parsePlaces(read(placesAsset)) }

    // Regular places (bonus excluded).
    private val regularPlaces: List<Place> by lazy { allPlaces.filter { !it.bonus } }

    /**
     * Places are sorted by index, so with several bonus entries only the lowest-index one is
     * returned here.
     */
    private val bonus: Place? by lazy { allPlaces.firstOrNull { it.bonus } }

    // Index by id for lookups (see ContentRepository.place).
    private val placesById: Map<String, Place> by lazy { allPlaces.associateBy { it.id } }

    override fun couple(): Couple = coupleValue

    override fun places(): List<Place> = regularPlaces

    override fun place(id: String): Place? = placesById[id]

    override fun bonusPlace(): Place? = bonus

    private fun read(path: String): String =
        assets.open(path).bufferedReader(Charsets.UTF_8).use { it.readText() }
}
