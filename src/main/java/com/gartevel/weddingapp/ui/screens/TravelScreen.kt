/*
 * Renders the travel view for a pinned place: a header with the place name and a status pill, a
 * map, the remaining distance and two action buttons. The screen holds no state of its own;
 * everything it shows comes in as parameters, and taps are only reported through onNavigate and
 * onUnpin, leaving the actual navigation and unpinning to the caller.
 */
package com.gartevel.weddingapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NearMe
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.gartevel.weddingapp.data.content.LatLng
import com.gartevel.weddingapp.data.content.Place
import com.gartevel.weddingapp.ui.Format
import com.gartevel.weddingapp.ui.components.Eyebrow
import com.gartevel.weddingapp.ui.components.GhostButton
import com.gartevel.weddingapp.ui.components.PrimaryButton
import com.gartevel.weddingapp.ui.map.TravelMap
import com.gartevel.weddingapp.ui.theme.accentTint

@Composable
fun TravelScreen(
    place: Place,
    distance: Double?,
    latLng: LatLng?,
    searching: Boolean,
    onNavigate: () -> Unit,
    onUnpin: () -> Unit,
) {
    // Distance to the edge of the search region rather than to the pinned point;
    // stays null while the distance isn't known yet.
    val distanceToArea = distance?.let { (it - place.bigRadius).coerceAtLeast(0.0) }
    // The column fills the whole screen so that the weighted spacer further down has free height
    // to take up.
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 18.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(place.displayName, style = MaterialTheme.typography.titleLarge)
            // The very large corner radius is clamped by Compose to half the pill's height, so the
            // badge keeps fully rounded ends whatever its size.
            Surface(shape = RoundedCornerShape(999.dp), color = accentTint) {
                Row(Modifier.padding(horizontal = 11.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Filled.NearMe, null, Modifier.size(12.dp))
                    Spacer(Modifier.width(6.dp))
                    Text("Hledá…", fontSize = 12.sp)
                }
            }
        }

        // Clip comes after padding so the rounded corners fall on the map's own edges rather than
        // on the padded outer bounds.
        TravelMap(place, latLng, Modifier.fillMaxWidth().height(320.dp).padding(horizontal = 18.dp).clip(RoundedCornerShape(22.dp)))

        Column(Modifier.padding(22.dp)) {
            Eyebrow("Vzdálenost")
            Spacer(Modifier.height(6.dp))
            // For example, distance 1500.0 with bigRadius 500.0 shows 1000.0, while distance 300.0
            // is coerced to 0.0 because the user is already inside the region.
            Text(Format.distance(distanceToArea), style = MaterialTheme.typography.displaySmall)
            Spacer(Modifier.height(4.dp))
            // The caption needs both flags: while searching is false or the distance is still
            // null, it falls back to the signal-search text.
            Text(
                if (searching && distance != null) "do oblasti hledání" else "Hledáme signál…",
                color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium,
            )
        }

        // Weight absorbs the leftover height, pushing the button column to the bottom of the
        // screen.
        Spacer(Modifier.weight(1f))

        Column(Modifier.padding(horizontal = 22.dp, vertical = 8.dp)) {
            PrimaryButton("Navigovat do oblasti", onNavigate)
            GhostButton("Odepnout · vybrat jiné místo", onUnpin)
        }
    }
}
