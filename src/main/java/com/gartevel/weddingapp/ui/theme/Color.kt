package com.gartevel.weddingapp.ui.theme

import androidx.compose.ui.graphics.Color

val accent = Color(0xFFB4472A)
val accentTint = Color(0xFFF7E3D9)
val bonusDark = Color(0xFF3A302A)
val gold = Color(0xFFE0B458)
val line = Color(0xFFDCCFC0)
val cream = Color(0xFFFBF6EE)
val warmViolet = Color(0xFF6E4FB0)
val warmVioletTint = Color(0xFFEDE5F8)
val celebrationCoralTop = Color(0xFFE2725B)
val celebrationCoralBottom = Color(0xFFB4472A)

/** The two colours of a place's hero gradient by its name; an unknown name gets "sage". */
fun heroBrush(name: String): List<Color> = when (name) {
    "rose" -> listOf(Color(0xFFE8A1A8), Color(0xFF9E4A5A))
    "sky" -> listOf(Color(0xFF9CC3E0), Color(0xFF3F6F96))
    "sand" -> listOf(Color(0xFFE6CC9A), Color(0xFF9A7440))
    "dusk" -> listOf(Color(0xFFB49BD8), Color(0xFF4B3A7A))
    else -> listOf(Color(0xFFB5C4A1), Color(0xFF56704A))
}
