/*
 * Builds the app's Material 3 theme: a fixed light colour scheme from the palette values, and a
 * typography with two font families. The Fraunces serif covers the display, headline and larger
 * title styles, and Instrument Sans covers the rest. WeddingAppTheme hands both to MaterialTheme;
 * no dark scheme is defined.
 */
package com.gartevel.weddingapp.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import com.gartevel.weddingapp.R

/** Serif of the headings, upright and italic. */
val fraunces = FontFamily(
    Font(R.font.fraunces),
    Font(R.font.fraunces_italic, style = FontStyle.Italic),
)

private val instrumentSans = FontFamily(Font(R.font.instrument_sans))

/**
 * Copying the default Typography keeps its sizes, weights and line heights; only the font family
 * of each style changes.
 */
private val typography = Typography().run {
    // titleSmall is the first style on the sans face, so the serif/sans boundary lies between
    // titleMedium and titleSmall.
    copy(
        displayLarge = displayLarge.copy(fontFamily = fraunces),
        displayMedium = displayMedium.copy(fontFamily = fraunces),
        displaySmall = displaySmall.copy(fontFamily = fraunces),
        headlineLarge = headlineLarge.copy(fontFamily = fraunces),
        headlineMedium = headlineMedium.copy(fontFamily = fraunces),
        headlineSmall = headlineSmall.copy(fontFamily = fraunces),
        titleLarge = titleLarge.copy(fontFamily = fraunces),
        titleMedium = titleMedium.copy(fontFamily = fraunces),
        titleSmall = titleSmall.copy(fontFamily = instrumentSans),
        bodyLarge = bodyLarge.copy(fontFamily = instrumentSans),
        bodyMedium = bodyMedium.copy(fontFamily = instrumentSans),
        bodySmall = bodySmall.copy(fontFamily = instrumentSans),
        labelLarge = labelLarge.copy(fontFamily = instrumentSans),
        labelMedium = labelMedium.copy(fontFamily = instrumentSans),
        labelSmall = labelSmall.copy(fontFamily = instrumentSans),
    )
}

/**
 * Roles that are not set here keep lightColorScheme's defaults, so for example secondary and error
 * come from the Material baseline.
 */
private val colors = lightColorScheme(
    primary = accent,
    onPrimary = Color.White,
    primaryContainer = accentTint,
    onPrimaryContainer = Color(0xFF3A1A10),
    background = cream,
    surface = cream,
    onSurface = Color(0xFF2B2420),
    surfaceVariant = Color(0xFFF1E8DC),
    onSurfaceVariant = Color(0xFF6B5F55),
    outlineVariant = line,
)

@Composable
fun WeddingAppTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = colors, typography = typography, content = content)
}
