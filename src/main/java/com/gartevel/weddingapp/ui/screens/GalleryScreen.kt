/*
 * Lists discovered places as memories in the order they are given. Each row shows a thumbnail, the
 * name and the visit date, and tapping a row passes the place id up. The thumbnail is the first
 * photo, loaded by Coil, when there is one; otherwise it is a gradient picked by the place's hero
 * colour name. The back button stays below the list.
 */
package com.gartevel.weddingapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.gartevel.weddingapp.ui.DateFormatter
import com.gartevel.weddingapp.ui.MemoryEntry
import com.gartevel.weddingapp.ui.components.GhostButton
import com.gartevel.weddingapp.ui.theme.heroBrush

/** Vzpomínky: objevená místa v daném pořadí, každé s datem a první fotkou. */
@Composable
fun GalleryScreen(memories: List<MemoryEntry>, onOpenMemory: (String) -> Unit, onBack: () -> Unit) {
    Column(Modifier.fillMaxSize()) {
        Text("Vzpomínky", style = MaterialTheme.typography.headlineMedium, modifier = Modifier.padding(22.dp))
        // The hint is drawn in addition to the lazy list; with no memories the list simply renders
        // no rows.
        if (memories.isEmpty()) {
            Text(
                "Zatím žádná objevená místa.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(horizontal = 22.dp),
            )
        }
        // weight(1f) gives the list only the height that is left, so the back button below stays
        // on screen however many rows there are.
        LazyColumn(Modifier.weight(1f)) {
            // Keying by place id keeps each row's state tied to its place when the list changes;
            // LazyColumn throws if two memories share a place id.
            items(memories, key = { it.place.id }) { memory ->
                Row(
                    Modifier.fillMaxWidth().clickable { onOpenMemory(memory.place.id) }
                        .padding(horizontal = 22.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Both thumbnail kinds share one size and shape, so rows line up whether or
                    // not a photo exists.
                    val thumb = Modifier.size(64.dp).clip(RoundedCornerShape(10.dp))
                    val photo = memory.photos.firstOrNull()
                    if (photo != null) {
                        AsyncImage(model = photo, contentDescription = null, modifier = thumb, contentScale = ContentScale.Crop)
                    } else {
                        // heroBrush falls back to a default pair for unknown names, so every place
                        // without photos still gets a gradient.
                        Box(thumb.background(Brush.linearGradient(heroBrush(memory.place.heroGradient))))
                    }
                    Spacer(Modifier.width(14.dp))
                    Column {
                        Text(memory.place.displayName, style = MaterialTheme.typography.titleMedium)
                        Text(
                            DateFormatter.czechDate(memory.visitedAt),
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            }
        }
        GhostButton("Zpět", onBack, modifier = Modifier.padding(8.dp))
    }
}
