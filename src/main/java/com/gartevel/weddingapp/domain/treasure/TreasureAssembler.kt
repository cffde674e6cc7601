package com.gartevel.weddingapp.domain.treasure

import com.gartevel.weddingapp.data.content.LatLng

object TreasureAssembler {

    /**
     * Reveals the final treasure only once every fragment is collected,
     * concatenating the clue by order. Returns null while anything is missing.
     */
    fun assemble(
        fragments: List<Fragment>,
        total: Int,
        coordinates: LatLng?
    ): Treasure? {
        // Only the count is checked, so two fragments with the same order each count toward total.
        if (fragments.size < total) return null
        // Missing coordinates keep the treasure hidden even when all fragments are collected.
        val coords = coordinates ?: return null
        // The sort is stable and joins with spaces, so orders 2 and 1 with values "b" and "a" give
        // "a b".
        val clue = fragments.sortedBy { it.order }.joinToString(" ") { it.value }
        return Treasure(clue = clue, coordinates = coords)
    }
}
