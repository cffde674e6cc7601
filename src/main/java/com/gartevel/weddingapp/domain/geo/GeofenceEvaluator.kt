package com.gartevel.weddingapp.domain.geo

/**
 * Two-level geofence of one place: inside [smallRadius] is ONSITE, inside [bigRadius] WARM, else
 * OUTSIDE. It remembers the last zone, so a missing fix keeps the zone of the last one.
 */
class GeofenceEvaluator(private val bigRadius: Double, private val smallRadius: Double) {
    private var zone = Zone.UNKNOWN

    fun onDistance(meters: Double): Zone {
        zone = when {
            meters <= smallRadius -> Zone.ONSITE
            meters <= bigRadius -> Zone.WARM
            else -> Zone.OUTSIDE
        }
        return zone
    }

    fun onMissingFix(): Zone = zone
}
