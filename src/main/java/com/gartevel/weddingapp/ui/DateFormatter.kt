/*
 * Converts epoch milliseconds to a local date in the given zone and writes it as a Czech long
 * date.
 */
package com.gartevel.weddingapp.ui

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/** Formátuje čas (epoch ms) do podoby "5. dubna 2026". */
object DateFormatter {
    private val months = listOf(
        "ledna", "února", "března", "dubna", "května", "června",
        "července", "srpna", "září", "října", "listopadu", "prosince",
    )

    fun czechDate(epochMillis: Long, zone: ZoneId = ZoneId.systemDefault()): String {
        val date = Instant.ofEpochMilli(epochMillis).atZone(zone).toLocalDate()
        // monthValue runs 1–12, so subtracting one indexes the list: April is 4 → index 3 →
        // "dubna".
        return "${date.dayOfMonth}. ${months[date.monthValue - 1]} ${date.year}"
    }
}
