/*
 * Renders the on-site screen for one pinned place, with a scrollable upper part and a fixed footer
 * below it. The upper part shows a direction line (only when a bearing is known), then the place
 * name, the warm story in italics, and an optional question card. The footer shows a direction
 * badge, the formatted distance and an unpin button that calls onUnpin. The composable keeps no
 * state except the scroll position, so fresh distance or bearing values from the caller simply
 * recompose it. Both compass helpers use the same sector formula, so the arrow and the text
 * direction always agree.
 */
package com.gartevel.weddingapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.gartevel.weddingapp.data.content.Place
import com.gartevel.weddingapp.ui.Format
import com.gartevel.weddingapp.ui.components.Eyebrow
import com.gartevel.weddingapp.ui.components.GhostButton
import com.gartevel.weddingapp.ui.theme.cream
import com.gartevel.weddingapp.ui.theme.warmViolet
import com.gartevel.weddingapp.ui.theme.warmVioletTint

/**
 * Teplá zóna: displayName / warmStory / warmQuestion.
 */
@Composable
fun WarmZoneScreen(
    place: Place,
    distanceMeters: Double?,
    bearingDegrees: Double?,
    onUnpin: () -> Unit,
) {
    Column(
        Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(warmVioletTint, cream))),
    ) {
        // weight(1f) gives the scrollable part all height left after the footer row and button, so
        // those stay visible at the bottom however long the story is.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(22.dp)) {
            Surface(shape = RoundedCornerShape(999.dp), color = Color(0xFFE3DAF4)) {}
            Spacer(Modifier.height(16.dp))

            // The whole direction line is skipped when the bearing is null, even if a distance is
            // known.
            if (bearingDegrees != null) {
                Text(
                    "${compassArrow(bearingDegrees)} ${Format.distance(distanceMeters)} do cíle · směr ${compassPoint(bearingDegrees)}",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // This spacer sits outside the bearing check, so the name's top gap stays the same
            // whether or not the direction line appears.
            Spacer(Modifier.height(6.dp))
            Text(place.displayName, style = MaterialTheme.typography.headlineMedium)
            Spacer(Modifier.height(22.dp))

            Eyebrow("Cestou si poslechněte", color = warmViolet)
            Spacer(Modifier.height(8.dp))
            Text(place.onSite.warmStory, style = MaterialTheme.typography.titleMedium, fontStyle = FontStyle.Italic)

            val q = place.onSite.warmQuestion
            // The question card appears only when warmQuestion is non-null.
            if (q != null) {
                Spacer(Modifier.height(22.dp))
                Column(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
                        .background(Color(0xFFE8E1F5)).padding(16.dp),
                ) {
                    Eyebrow("Otázka na cestu", color = warmViolet)
                    Spacer(Modifier.height(6.dp))
                    Text(q, style = MaterialTheme.typography.titleMedium)
                }
            }
        }
        Row(
            Modifier.fillMaxWidth().background(cream).padding(horizontal = 22.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier.size(32.dp).clip(CircleShape).background(warmViolet),
                    contentAlignment = Alignment.Center,
                ) {
                    // With no bearing the badge falls back to a plain up arrow rather than staying
                    // empty.
                    Text(bearingDegrees?.let { compassArrow(it) } ?: "↑", color = Color.White, fontSize = 16.sp)
                }
                Spacer(Modifier.size(10.dp))
                Text("Pokračujte\nk cíli", style = MaterialTheme.typography.bodyMedium)
            }
            // The footer repeats the distance and calls Format.distance even when the bearing is
            // null, so it can show a value the direction line hides.
            Text(Format.distance(distanceMeters), style = MaterialTheme.typography.titleLarge)
        }
        GhostButton(
            "Odepnout · vybrat jiné místo",
            onUnpin,
            modifier = Modifier.padding(bottom = 8.dp),
        )
    }
}

// Bearing is normalized to 0..360 so negative values map to a valid sector.
private fun compassArrow(deg: Double): String =
    listOf("↑", "↗", "→", "↘", "↓", "↙", "←", "↖")[((((deg % 360) + 360) % 360 + 22.5) / 45).toInt() % 8]

/**
 * Uses the same index as compassArrow: each of the 8 sectors is 45° wide and centred on its
 * direction, so adding 22.5 before dividing puts 337.5–360 back into index 0. For example, -30
 * becomes 330, then 352.5 / 45 = 7.83 gives index 7, and 350 gives 372.5 / 45 = 8.27, which wraps
 * to 8 % 8 = 0.
 */
private fun compassPoint(deg: Double): String =
    listOf("S", "SV", "V", "JV", "J", "JZ", "Z", "SZ")[((((deg % 360) + 360) % 360 + 22.5) / 45).toInt() % 8]
