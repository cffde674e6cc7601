/*
 * Shows one memory as a scrolling column: name and date, then photos and the note only when they
 * exist, then a map of the place and a back button. Each optional block brings its own spacer, so
 * a missing block leaves no extra gap.
 */
package com.gartevel.weddingapp.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import com.gartevel.weddingapp.ui.DateFormatter
import com.gartevel.weddingapp.ui.MemoryEntry
import com.gartevel.weddingapp.ui.components.GhostButton
import com.gartevel.weddingapp.ui.map.MemoryMap

/** Jedna vzpomínka: místo, datum, fotky, poznámka a mapka. */
@Composable
fun MemoryDetailScreen(memory: MemoryEntry, onBack: () -> Unit) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(22.dp)) {
        Text(memory.place.displayName, style = MaterialTheme.typography.headlineLarge)
        Text(DateFormatter.czechDate(memory.visitedAt), color = MaterialTheme.colorScheme.onSurfaceVariant)
        if (memory.photos.isNotEmpty()) {
            Spacer(Modifier.height(18.dp))
            PhotoStrip(memory.photos)
        }
        // isNotBlank also skips notes that hold only whitespace, not just empty ones.
        if (memory.note.isNotBlank()) {
            Spacer(Modifier.height(18.dp))
            Text("„${memory.note}\"", style = MaterialTheme.typography.titleMedium, fontStyle = FontStyle.Italic)
        }
        Spacer(Modifier.height(18.dp))
        // The fixed 200 dp height gives the map a bounded size inside the vertically scrolling
        // column.
        MemoryMap(memory.place, Modifier.fillMaxWidth().height(200.dp).clip(RoundedCornerShape(16.dp)))
        Spacer(Modifier.height(18.dp))
        GhostButton("Zpět", onBack)
    }
}
