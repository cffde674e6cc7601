/*
 * Formats an optional distance in metres as UI text, choosing metres or kilometres with a decimal
 * comma.
 */
package com.gartevel.weddingapp.ui

import kotlin.math.roundToInt

object Format {
    /** Vzdálenost v metrech pro UI, např. 870 → "870 m", 1340 → "1,3 km", 12000 → "12 km". */
    fun distance(meters: Double?): String {
        if (meters == null) return "—"
        // Rounds to the nearest 10 m: 874 → 87.4 → 87 → "870 m".
        if (meters < 1000) return "${(meters / 10).roundToInt() * 10} m"
        val km = meters / 1000
        val kmText = if (km < 10) "%.1f".format(km) else km.roundToInt().toString()
        return kmText.replace('.', ',') + " km"
    }
}
