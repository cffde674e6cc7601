/*
 * Renders the recommended next place and its optional distance as one lazy-grid item via RecoCard.
 */
package com.gartevel.weddingapp.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.gartevel.weddingapp.data.content.Place

/**
 * Next-place recommendation grid item.
 */
internal class RecoCardItem(
    private val recommended: Place,
    private val recommendedDistance: Double?,
    private val onHeadHere: (String) -> Unit,
) {
    @Composable
    operator fun LazyGridItemScope.invoke() {
        // A null distance passes through unchanged; going reports the recommended place's id.
        RecoCard(
            place = recommended,
            distance = recommendedDistance,
            onGo = { onHeadHere(recommended.id) },
        )
    }
}
