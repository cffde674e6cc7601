/*
 * Checks Geo distance and bearing on known points, and GeofenceEvaluator's zone choice from a
 * distance. The evaluator keeps the last zone it computed. A missing fix therefore reports that
 * zone, or UNKNOWN before the first fix.
 */
package com.gartevel.weddingapp.domain

import com.gartevel.weddingapp.data.content.LatLng
import com.gartevel.weddingapp.domain.geo.Geo
import com.gartevel.weddingapp.domain.geo.GeofenceEvaluator
import com.gartevel.weddingapp.domain.geo.Zone
import org.junit.Assert.assertEquals
import org.junit.Test

class GeoTest {
    private val prague = LatLng(50.0755, 14.4378)
    private val brno = LatLng(49.1951, 16.6068)

    @Test
    fun distanceOnKnownPoints() {
        // Prague to Brno is about 185 km, allowed 1.5 km of slack.
        assertEquals(185_000.0, Geo.distanceMeters(prague, brno), 1_500.0)
        assertEquals(Geo.distanceMeters(prague, brno), Geo.distanceMeters(brno, prague), 1e-6)
        assertEquals(0.0, Geo.distanceMeters(brno, brno), 1e-9)
        // One degree of latitude is about 111.2 km.
        assertEquals(111_195.0, Geo.distanceMeters(LatLng(0.0, 0.0), LatLng(1.0, 0.0)), 1.0)
    }

    @Test
    fun bearingIsClockwiseFromNorthInZeroTo360() {
        val origin = LatLng(49.0, 15.0)
        // 0.1° north at the same longitude is due north, 0°.
        assertEquals(0.0, Geo.bearingDegrees(origin, LatLng(49.1, 15.0)), 1e-9)
        assertEquals(90.0, Geo.bearingDegrees(LatLng(0.0, 0.0), LatLng(0.0, 1.0)), 1e-9)
        assertEquals(180.0, Geo.bearingDegrees(origin, LatLng(48.9, 15.0)), 1e-9)
        // West comes out as 270 rather than -90, keeping bearings in [0, 360).
        assertEquals(270.0, Geo.bearingDegrees(LatLng(0.0, 0.0), LatLng(0.0, -1.0)), 1e-9)
        // Prague to Brno heads south-east.
        assertEquals(121.2, Geo.bearingDegrees(prague, brno), 0.1)
    }

    @Test
    fun evaluatorZonesAtTheRadii() {
        val fence = GeofenceEvaluator(bigRadius = 300.0, smallRadius = 30.0)
        assertEquals(Zone.ONSITE, fence.onDistance(0.0))
        // Both radii are inclusive: exactly 30 m is on site and exactly 300 m is warm.
        assertEquals(Zone.ONSITE, fence.onDistance(30.0))
        assertEquals(Zone.WARM, fence.onDistance(30.1))
        assertEquals(Zone.WARM, fence.onDistance(300.0))
        assertEquals(Zone.OUTSIDE, fence.onDistance(300.1))
    }

    @Test
    fun missingFixKeepsTheLastZoneAndIsUnknownBeforeAnyFix() {
        val fence = GeofenceEvaluator(bigRadius = 300.0, smallRadius = 30.0)
        assertEquals(Zone.UNKNOWN, fence.onMissingFix())
        fence.onDistance(100.0)
        assertEquals(Zone.WARM, fence.onMissingFix())
        // Each fix replaces the remembered zone, so after 1,000 m the next missing fix reports
        // OUTSIDE.
        fence.onDistance(1_000.0)
        assertEquals(Zone.OUTSIDE, fence.onMissingFix())
    }
}
