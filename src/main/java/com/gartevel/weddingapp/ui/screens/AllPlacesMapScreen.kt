/*
 * Lays out a full-screen map of places with a title and hint text on top, the AllPlacesMap filling
 * the remaining height, and a back button at the bottom. The screen keeps no state of its own.
 * Completion checks, selection and visit toggles go straight through to the map, so the caller
 * owns them. finalOnly picks the hint text and is passed to the map as showBonus, with focusPlace
 * as bonusPlace and onOpenPlace as onOpenBonus.
 */
package com.gartevel.weddingapp.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.dp
import com.gartevel.weddingapp.data.content.Place
import com.gartevel.weddingapp.ui.map.AllPlacesMap

/** Celá mapa všech míst s nadpisem a tlačítkem zpět. */
@Composable
fun AllPlacesMapScreen(
    places: List<Place>,
    isCompleted: (Place) -> Boolean,
    selectedId: String?,
    onVisited: (String) -> Unit,
    onUnvisited: (String) -> Unit,
    onBack: () -> Unit,
    focusPlace: Place? = null,
    finalOnly: Boolean = false,
    onOpenPlace: (String) -> Unit = {},
) {
    Column(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp)) {
            Text("Mapa všech míst", style = MaterialTheme.typography.headlineSmall)
            // Wording depends on finalOnly: the final-treasure message when it is set, otherwise a
            // general note that finished places disappear.
            Text(
                text = if (finalOnly) "Zbývá poslední — finální poklad. Hotová místa z mapy mizí."
                else "Zbývající místa ukazují svou oblast. Hotová z mapy mizí.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // weight(1f) gives the map all the height left after the header and button are measured.
        // clipToBounds keeps the map's drawing inside that area.
        AllPlacesMap(
            places = places,
            isCompleted = isCompleted,
            selectedPlaceId = selectedId,
            onVisited = onVisited,
            onUnvisited = onUnvisited,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clipToBounds(),
            bonusPlace = focusPlace,
            showBonus = finalOnly,
            onOpenBonus = onOpenPlace,
        )
        TextButton(onClick = onBack, modifier = Modifier.fillMaxWidth().padding(8.dp)) {
            Text("Zpět")
        }
    }
}
