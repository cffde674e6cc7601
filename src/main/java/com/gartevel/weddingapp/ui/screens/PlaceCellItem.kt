/*
 * Renders the place at the grid's item index as a cell, deriving done and current flags.
 */
package com.gartevel.weddingapp.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.gartevel.weddingapp.data.content.Place

/**
 * Individual place grid cell.
 */
internal class PlaceCellItem(
    private val places: List<Place>,
    private val isCompleted: (Place) -> Boolean,
    private val recommended: Place?,
    private val onOpenPlace: (String) -> Unit,
) {
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        // The index must be within places or the lookup throws.
        val place = places[index]
        // Current compares ids, so a null recommendation marks no cell.
        PlaceCell(
            place = place,
            done = isCompleted(place),
            current = place.id == recommended?.id,
            onClick = { onOpenPlace(place.id) },
        )
    }
}
