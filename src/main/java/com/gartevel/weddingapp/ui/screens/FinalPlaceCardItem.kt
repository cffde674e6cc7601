/*
 * Renders the bonus place and its unlock and completion flags as one lazy-grid item via
 * FinalPlaceCard.
 */
package com.gartevel.weddingapp.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.gartevel.weddingapp.data.content.Place

/**
 * Bonus place card grid item.
 */
internal class FinalPlaceCardItem(
    private val bonusPlace: Place,
    private val finaleUnlocked: Boolean,
    private val bonusCompleted: Boolean,
    private val places: List<Place>,
    private val onOpenBonus: (String) -> Unit,
) {
    @Composable
    operator fun LazyGridItemScope.invoke() {
        // Passes finaleUnlocked as bonus and the size of places as total; a click reports only the
        // bonus place's id.
        FinalPlaceCard(
            place = bonusPlace,
            bonus = finaleUnlocked,
            done = bonusCompleted,
            total = places.size,
            onClick = { onOpenBonus(bonusPlace.id) },
        )
    }
}
