package com.gartevel.weddingapp.data.content

import kotlinx.serialization.Serializable

/**
 * The couple content loaded from the couple JSON asset.
 */
@Serializable
data class Couple(
    // The wedding pair.
    val person1: String,
    val person2: String,
    val authorName: String,
    val welcomeText: String,
    val welcomePhoto: String? = null, // optional photo on the welcome step
    val welcomeAudio: String? = null, // optional voice note on the welcome step
    val finale: Finale,
)
