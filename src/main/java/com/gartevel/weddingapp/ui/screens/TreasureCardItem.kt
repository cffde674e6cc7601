package com.gartevel.weddingapp.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.gartevel.weddingapp.data.content.Place

/**
 * Treasure grid item leading to the finale.
 */
internal class TreasureCardItem(
    private val bonusPlace: Place?,
    private val bonusCompleted: Boolean,
    private val finaleUnlocked: Boolean,
    private val onOpenFinale: () -> Unit,
) {
    @Composable
    operator fun LazyGridItemScope.invoke() {
        // With a bonus place, the treasure stays locked until the bonus is done, and is available
        // (waiting for the final stop) while the finale is unlocked and the bonus is still open.
        val (locked: Boolean, available: Boolean) =
            if (bonusPlace != null) {
                !bonusCompleted to (finaleUnlocked && !bonusCompleted)
            } else {
                // Without a bonus place, the treasure opens with the finale.
                !finaleUnlocked to finaleUnlocked
            }
        TreasureCard(
            open = !locked,
            allFound = available,
            onOpen = onOpenFinale,
        )
    }
}
