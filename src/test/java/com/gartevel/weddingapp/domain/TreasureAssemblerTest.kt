/*
 * Checks that TreasureAssembler joins fragment texts by their order number with single spaces. It
 * returns no treasure until every expected fragment and the coordinates are present.
 */
package com.gartevel.weddingapp.domain

import com.gartevel.weddingapp.data.content.LatLng
import com.gartevel.weddingapp.domain.treasure.Fragment
import com.gartevel.weddingapp.domain.treasure.Treasure
import com.gartevel.weddingapp.domain.treasure.TreasureAssembler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TreasureAssemblerTest {
    private val at = LatLng(49.0, 15.0)

    @Test
    fun joinsTheClueByOrderNotByArrival() {
        // Given in the order 3, 1, 2, the fragments still join as "a b c".
        val fragments = listOf(Fragment(3, "c"), Fragment(1, "a"), Fragment(2, "b"))
        assertEquals(Treasure("a b c", at), TreasureAssembler.assemble(fragments, 3, at))
    }

    @Test
    fun staysHiddenWhileAFragmentOrTheCoordinatesAreMissing() {
        // One fragment out of two expected is not enough.
        assertNull(TreasureAssembler.assemble(listOf(Fragment(1, "a")), 2, at))
        assertNull(TreasureAssembler.assemble(listOf(Fragment(1, "a"), Fragment(2, "b")), 2, null))
    }
}
