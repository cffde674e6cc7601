/*
 * TreasureAssembler builds this once it has enough fragments and coordinates that are not null.
 */
package com.gartevel.weddingapp.domain.treasure

import com.gartevel.weddingapp.data.content.LatLng

data class Treasure(val clue: String, val coordinates: LatLng)
