/*
 * Renders the couple and their progress as the lazy-grid header item via Header.
 */
package com.gartevel.weddingapp.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.gartevel.weddingapp.data.content.Couple
import com.gartevel.weddingapp.data.content.Place

/**
 * Header grid item: couple + progress.
 */
internal class HeaderItem(
    private val couple: Couple,
    private val placesCompleted: Int,
    private val places: List<Place>,
) {
    @Composable
    operator fun LazyGridItemScope.invoke() {
        // Progress is placesCompleted over the list size, e.g. 3 of 10; only the list's size is
        // read.
        Header(
            couple = couple,
            visited = placesCompleted,
            total = places.size,
        )
    }
}
