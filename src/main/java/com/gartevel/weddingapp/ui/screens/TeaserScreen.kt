/*
 * Renders the detail screen for one place: a gradient hero with the place number and region, then
 * the name, an optional theme and a row of chips for distance, difficulty and time. The
 * `completed` flag picks one of two bodies. Before completion it shows the teaser text, an
 * optional author quote and a button that calls `onHeadHere`. After completion it shows
 * `CompletedRecap`, built from `reveal`, `photos` and `custom`. The caller supplies all data and
 * callbacks, and the screen itself keeps only scroll positions.
 */
package com.gartevel.weddingapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.gartevel.weddingapp.R
import com.gartevel.weddingapp.data.content.Place
import com.gartevel.weddingapp.ui.Format
import com.gartevel.weddingapp.ui.components.Chip
import com.gartevel.weddingapp.ui.components.Eyebrow
import com.gartevel.weddingapp.ui.components.GhostButton
import com.gartevel.weddingapp.ui.components.PrimaryButton
import com.gartevel.weddingapp.ui.theme.accent
import com.gartevel.weddingapp.ui.theme.heroBrush

/**
 * Odhalovací obrazovka místa. Po splnění ([completed]) se pod odhalovací texty
 * přidá „záznam" — odemčená stopa, vlastní fotky a citát.
 */
@Composable
fun TeaserScreen(
    place: Place,
    distanceMeters: Double?,
    onHeadHere: () -> Unit,
    onBack: () -> Unit,
    completed: Boolean = false,
    reveal: String = "",
    photos: List<String> = emptyList(),
    custom: String = ""
) {
    // The whole screen scrolls vertically, so long teaser text or a full recap stays reachable on
    // short screens.
    val scroll = rememberScrollState()
    Column(Modifier.fillMaxSize().verticalScroll(scroll)) {
        // Hero area with the place gradient.
        Box(
            Modifier.fillMaxWidth().height(260.dp)
                .background(
                    Brush.linearGradient(
                        heroBrush(place.heroGradient),
                    ),
                ),
        ) {
            // The row is pinned to the hero's bottom edge, and SpaceBetween puts the number at the
            // left and the region at the right.
            Row(
                Modifier.fillMaxWidth().align(Alignment.BottomStart).padding(22.dp),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // "%02d" pads the index to two digits, so index 3 shows as "03" while 12 stays
                // "12". The translucent white lets the gradient show through the large number.
                Text(
                    "%02d".format(place.index),
                    style = MaterialTheme.typography.displayLarge,
                    fontStyle = FontStyle.Italic,
                    color = Color.White.copy(alpha = 0.45f),
                    fontSize = 84.sp,
                )
                Eyebrow(place.region, color = Color.White.copy(alpha = 0.9f))
            }
        }

        Column(Modifier.padding(22.dp)) {
            Text(place.displayName, style = MaterialTheme.typography.headlineLarge)
            // The theme is optional, and when it is null neither the spacer nor the eyebrow is
            // emitted, so no empty gap appears.
            place.theme?.let {
                Spacer(Modifier.height(10.dp))
                Eyebrow("Téma · $it", color = accent, dotColor = accent)
            }

            Spacer(Modifier.height(14.dp))
            // The chip row has its own scroll state, so chips that overflow scroll sideways
            // instead of widening the column.
            Row(
                Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The nullable distance is passed through unchanged, so Format.distance alone
                // decides the label when there is no distance yet.
                Chip(Format.distance(distanceMeters), icon = R.drawable.ic_distance)
                Chip(place.difficulty, icon = R.drawable.ic_trip)
                Chip(place.timeEstimate, icon = R.drawable.ic_time)
            }

            // The completed branch has no "Vyrazit sem" button, so onHeadHere can only be
            // triggered before the place is completed.
            if (completed) {
                CompletedRecap(place, reveal, photos, custom)
                Spacer(Modifier.height(28.dp))
                GhostButton("Zpět", onBack)
                Spacer(Modifier.height(8.dp))
            } else {
                Spacer(Modifier.height(18.dp))
                Text(place.teaserText, style = MaterialTheme.typography.bodyLarge)
                place.onSite.authorText?.let { author ->
                    Spacer(Modifier.height(20.dp))
                    // IntrinsicSize.Min sizes the row to the quote's height, so the 2dp accent
                    // bar, which fills the row's height, runs exactly alongside the text.
                    Row(Modifier.height(IntrinsicSize.Min)) {
                        Box(Modifier.width(2.dp).fillMaxHeight().background(accent))
                        Spacer(Modifier.width(14.dp))
                        Text(
                            "„$author\"",
                            style = MaterialTheme.typography.titleMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontStyle = FontStyle.Italic,
                        )
                    }
                }
                Spacer(Modifier.height(28.dp))
                PrimaryButton("Vyrazit sem", onClick = onHeadHere)
                GhostButton("Zpět", onBack)
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}

/** Personalizovaná část po odemčení — odemčená stopa, fotky, citát. */
@Composable
private fun CompletedRecap(place: Place, reveal: String, photos: List<String>, custom: String) {
    // Each of the three sections below appears only when its input has content. Reveal and custom
    // are skipped when blank, including whitespace-only strings, and photos are skipped when the
    // list is empty. Each section starts with its own spacer, so a missing section leaves no extra
    // gap.
    Spacer(Modifier.height(10.dp))
    Eyebrow("✦ Objeveno", color = accent)

    if (reveal.isNotBlank()) {
        Spacer(Modifier.height(18.dp))
        Column(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant).padding(18.dp),
        ) {
            Eyebrow("Odemčená stopa", dotColor = accent)
            Spacer(Modifier.height(8.dp))
            // The reveal text is wrapped in low-high Czech quotation marks inside a rounded
            // surfaceVariant card, which sets it apart from the custom quote.
            Text(
                "„$reveal\"",
                style = MaterialTheme.typography.headlineSmall,
                fontStyle = FontStyle.Italic,
            )
        }
    }

    if (photos.isNotEmpty()) {
        Spacer(Modifier.height(18.dp))
        Eyebrow("Vaše fotky")
        Spacer(Modifier.height(10.dp))
        PhotoStrip(photos)
    }

    if (custom.isNotBlank()) {
        Spacer(Modifier.height(18.dp))
        Text(
            "„$custom\"",
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontStyle = FontStyle.Italic,
        )
    }
}

/** The photos side by side in a row that scrolls sideways; also the memory detail's photos. */
@Composable
internal fun PhotoStrip(photos: List<String>) {
    Row(
        Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // One image is shown per URI, in list order. Each image is 220dp wide at 4:3, which makes
        // it 165dp tall, and is cropped to fill that box. A null contentDescription means
        // accessibility services treat the images as decorative.
        photos.forEach { uri ->
            AsyncImage(
                model = uri,
                contentDescription = null,
                modifier = Modifier.width(220.dp).aspectRatio(4f / 3f)
                    .clip(RoundedCornerShape(14.dp)),
                contentScale = ContentScale.Crop,
            )
        }
    }
}
