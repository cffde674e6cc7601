/*
 * Renders the screen shown after a place is found, in one of two modes selected by isFinal. The
 * normal mode is a centred column with a find counter and a closing message that depends on
 * allFound. The final mode is a top-aligned scrolling column that drops the counter and, when a
 * non-blank hint is given, shows it in a highlighted card. A one-shot state flag drives a bouncy
 * scale-in of the sparkle glyph on first composition. The caller owns navigation through
 * onContinue.
 */
package com.gartevel.weddingapp.ui.screens

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartevel.weddingapp.ui.theme.accent
import com.gartevel.weddingapp.ui.theme.fraunces

@Composable
fun CelebrationScreen(
    placesFound: Int,
    totalPlaces: Int,
    fragment: String,
    allFound: Boolean,
    onContinue: () -> Unit,
    /**
     * Final photo: scrollable layout without the find counter that shows
     * the key hint card.
     */
    isFinal: Boolean = false,
    hint: String? = null,
) {
    // shown starts false and LaunchedEffect(Unit) sets it to true once, on first composition. The
    // flip gives animateFloatAsState a new target, so the sparkle springs from 0.5 to 1. Because
    // shown is remembered, later recompositions do not replay the animation.
    var shown by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { shown = true }
    val sparkleScale by animateFloatAsState(
        targetValue = if (shown) 1f else 0.5f,
        animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy),
        label = "sparkle",
    )
    // The scroll modifier is only added in final mode, where the hint card can make the content
    // taller than the screen. The padding comes before the scroll, so it stays fixed around the
    // scrolling area.
    val innerModifier = Modifier.fillMaxSize().padding(24.dp)
        .let { if (isFinal) it.verticalScroll(rememberScrollState()) else it }
    // A scrolling column measures to its content, leaving no free space to centre in. That is why
    // final mode uses Top with the 40dp spacers at both ends instead of Center.
    Column(
        modifier = innerModifier,
        verticalArrangement = if (isFinal) Arrangement.Top else Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (isFinal) Spacer(Modifier.height(40.dp))
        Text(
            "✦",
            modifier = Modifier.scale(sparkleScale),
            color = accent,
            style = MaterialTheme.typography.displayMedium,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            if (isFinal) "A je to!" else "Místo objeveno!",
            style = MaterialTheme.typography.headlineMedium,
            textAlign = TextAlign.Center,
        )
        // The final photo shows no find counter.
        if (!isFinal) {
            // The counter prints the raw values without clamping, so placesFound = 3 and
            // totalPlaces = 12 shows "3 / 12".
            Text(
                "$placesFound / $totalPlaces",
                style = MaterialTheme.typography.titleLarge,
                color = accent,
            )
        }
        Spacer(Modifier.height(24.dp))
        // Branch order matters: isFinal is tested first, so the final screen ignores allFound.
        // With isFinal = false, allFound = true and totalPlaces = 12, the second text is shown
        // with 12 interpolated into it.
        Text(
            when {
                isFinal ->
                    "Tahle poslední fotka skrývá klíčovou nápovědu:"
                allFound ->
                    "Máte všech $totalPlaces míst! Na úvodní obrazovce na vás čeká bonus — POG."
                else ->
                    "Hotovo! Vyberte si další místo, kam se vám zrovna chce."
            },
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
        // isNullOrBlank carries a Kotlin contract, so hint is smart-cast to non-null inside this
        // block. The Text(hint) below relies on that. A null, empty or whitespace-only hint skips
        // the card and its follow-up line entirely.
        if (isFinal && !hint.isNullOrBlank()) {
            Spacer(Modifier.height(18.dp))
            Column(
                modifier = Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant)
                    .padding(22.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    "KLÍČOVÁ NÁPOVĚDA",
                    style = MaterialTheme.typography.labelMedium,
                    color = accent,
                    letterSpacing = 1.8.sp,
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    hint,
                    style = MaterialTheme.typography.titleMedium,
                    fontFamily = fraunces,
                    fontStyle = FontStyle.Italic,
                    fontSize = 26.sp,
                    textAlign = TextAlign.Center,
                )
            }
            Spacer(Modifier.height(16.dp))
            Text(
                "Otevřete poklad na úvodní obrazovce.",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
            )
        }
        Spacer(Modifier.height(24.dp))
        // The button is the screen's only exit, and it simply invokes the caller's onContinue in
        // both modes.
        Button(onClick = onContinue, modifier = Modifier.fillMaxWidth()) {
            Text("Pokračovat")
        }
        if (isFinal) Spacer(Modifier.height(40.dp))
    }
}
