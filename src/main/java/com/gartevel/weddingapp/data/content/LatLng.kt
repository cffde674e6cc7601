/*
 * A serializable coordinate pair where both lat and lng are required, with no range checks.
 */
package com.gartevel.weddingapp.data.content

import kotlinx.serialization.Serializable

@Serializable
data class LatLng(val lat: Double, val lng: Double)
