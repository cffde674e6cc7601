/*
 * Holds one clue piece; TreasureAssembler sorts the pieces by order and joins their values with
 * spaces.
 */
package com.gartevel.weddingapp.domain.treasure

data class Fragment(val order: Int, val value: String)
