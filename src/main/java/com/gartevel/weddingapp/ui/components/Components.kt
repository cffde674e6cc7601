/*
 * Shared Compose building blocks of the app's look: a value chip, a section label, filled and text
 * buttons, and a progress track. They take accent, tint and line from the theme's fixed colour
 * values, and their text colours from the MaterialTheme colour scheme. They therefore match the
 * palette only when drawn inside WeddingAppTheme.
 */
package com.gartevel.weddingapp.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartevel.weddingapp.ui.theme.accent
import com.gartevel.weddingapp.ui.theme.accentTint
import com.gartevel.weddingapp.ui.theme.line

/** A pill with an icon and a short value, e.g. a distance or a time. */
@Composable
fun Chip(text: String, @DrawableRes icon: Int) {
    // A 999 dp corner radius exceeds half of any chip height, so the row always renders as a full
    // pill.
    Row(
        Modifier.clip(RoundedCornerShape(999.dp)).background(accentTint).padding(horizontal = 11.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative and hidden from accessibility services; the text next to it
        // carries the value.
        Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(12.dp))
        Spacer(Modifier.width(6.dp))
        Text(text, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurface)
    }
}

/** The small upper-case label above a section, with an optional dot before it. */
@Composable
fun Eyebrow(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    dotColor: Color? = null,
) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        // The dot and its gap appear only when a colour is passed; with null the text starts flush
        // left.
        if (dotColor != null) {
            Box(Modifier.size(6.dp).clip(CircleShape).background(dotColor))
            Spacer(Modifier.width(6.dp))
        }
        // Upper-casing happens here, so callers pass the label in normal case.
        Text(text.uppercase(), color = color, style = MaterialTheme.typography.labelSmall, letterSpacing = 1.4.sp)
    }
}

/**
 * Filled accent button stretched to the full width after the caller's modifier; its text is always
 * white on the accent colour.
 */
@Composable
fun PrimaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(containerColor = accent, contentColor = Color.White),
    ) { Text(text) }
}

/**
 * Text-only counterpart in the accent colour, full width; the screens here use it for going back.
 */
@Composable
fun GhostButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    TextButton(onClick = onClick, modifier = modifier.fillMaxWidth()) { Text(text, color = accent) }
}

/** A thin track filled to [fraction] (0..1). */
@Composable
fun ProgressRail(fraction: Float) {
    Box(Modifier.fillMaxWidth().height(4.dp).clip(RoundedCornerShape(2.dp)).background(line)) {
        // The fraction is clamped, so 1.4 fills the whole track, -0.2 draws no fill, and 0.5 fills
        // half of it.
        Box(Modifier.fillMaxWidth(fraction.coerceIn(0f, 1f)).fillMaxHeight().background(accent))
    }
}
