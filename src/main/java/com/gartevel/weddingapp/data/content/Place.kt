package com.gartevel.weddingapp.data.content

import kotlinx.serialization.Serializable

/**
 * Jedno zastavení na hře.
 *
 * `realName` je volitelné; když chybí, zobrazí se místo něj `codeName`.
 */
@Serializable
data class Place(
    val id: String,
    val index: Int,
    val codeName: String,
    val realName: String? = null,
    val teaserText: String,
    val theme: String? = null,
    val timeline: String? = null,
    val region: String,
    val difficulty: String,
    val timeEstimate: String,
    val heroGradient: String = "sage",
    val center: LatLng,
    /** Větší poloměr zóny kolem [center]. */
    val bigRadius: Double,
    /** Menší poloměr zóny kolem [center]. */
    val smallRadius: Double,
    val onSite: OnSite,
    val treasureFragment: String,
    val placeholder: Boolean = false,
    val bonus: Boolean = false,
) {
    /** Jméno, které se skutečně zobrazuje v UI. */
    val displayName: String get() = realName ?: codeName
}
