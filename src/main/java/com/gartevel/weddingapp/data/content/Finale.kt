/*
 * Finale content with a required message; the other fields may be left out when deserializing and
 * become null.
 */
package com.gartevel.weddingapp.data.content

import kotlinx.serialization.Serializable

@Serializable
data class Finale(
    val message: String,
    val video: String? = null,
    val bonus: String? = null,
    val keyHint: String? = null,
    val treasure: LatLng? = null,
)
