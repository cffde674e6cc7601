/*
 * Renders two debug callbacks as one lazy-grid item via DebugBar.
 */
package com.gartevel.weddingapp.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/**
 * Debug bar grid item.
 */
internal class DebugBarItem(
    private val onDebugCompleteAll: () -> Unit,
    private val onDebugReset: () -> Unit,
) {
    /**
     * As an extension on the grid item scope, it is callable only within a grid item block.
     */
    @Composable
    operator fun LazyGridItemScope.invoke() {
        DebugBar(
            onComplete = onDebugCompleteAll,
            onReset = onDebugReset,
        )
    }
}
