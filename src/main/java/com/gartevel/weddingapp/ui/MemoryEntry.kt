package com.gartevel.weddingapp.ui

import com.gartevel.weddingapp.data.content.Place

/** Jeden navštívený spot – místo, kdy byl navštíven, fotky a poznámka. */
data class MemoryEntry(
    val place: Place,
    val visitedAt: Long,
    val photos: List<String>,
    val note: String,
)
