/*
 * Shows places on OpenStreetMap tiles by wrapping an osmdroid MapView in three Compose views. Each
 * view builds its MapView once through newMapView. On every update it clears all overlays and
 * rebuilds them from the current arguments, so nothing drawn earlier survives. onRelease detaches
 * the view. In AllPlacesMap a tap reaches a zone in one of two ways: through a circle's own click
 * listener, or through a map-wide tap overlay that hands the point to openNearest.
 */
package com.gartevel.weddingapp.ui.map

import android.content.Context
import android.graphics.Color
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.gartevel.weddingapp.data.content.LatLng
import com.gartevel.weddingapp.data.content.Place
import com.gartevel.weddingapp.domain.geo.Geo
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.MapEventsOverlay
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polygon

private fun newMapView(context: Context): MapView {
    val mv = MapView(context)
    mv.setTileSource(TileSourceFactory.MAPNIK)
    mv.setMultiTouchControls(true)
    mv.setUseDataConnection(true)
    // The view is resumed once, at creation. The code here never pauses or resumes it again; it
    // only calls onDetach on release.
    mv.onResume()
    return mv
}

private fun circleOverlay(map: MapView, center: GeoPoint, radiusMeters: Double, colorArgb: Int): Polygon {
    val circle = Polygon(map)
    circle.setPoints(Polygon.pointsAsCircle(center, radiusMeters))
    val r = Color.red(colorArgb); val g = Color.green(colorArgb); val b = Color.blue(colorArgb)
    // The fill keeps the outline's RGB but uses alpha 80 of 255. For example, purple (110, 79,
    // 176) fills as argb(80, 110, 79, 176), while the outline stays fully opaque.
    circle.fillPaint.color = Color.argb(80, r, g, b)
    circle.outlinePaint.color = colorArgb
    circle.outlinePaint.strokeWidth = 8f
    return circle
}

/** Interactive map showing the place's travel radius and, if known,
 *  the user's location as a marker. */
@Composable
fun TravelMap(place: Place, userLocation: LatLng? = null, modifier: Modifier = Modifier) {
    val center = GeoPoint(place.center.lat, place.center.lng)
    // The update block runs again when inputs such as place or userLocation change. Clearing the
    // overlays first keeps circles and markers from stacking up.
    AndroidView(
        factory = { ctx -> newMapView(ctx) },
        modifier = modifier,
        update = { map ->
            map.overlays.clear()
            map.overlays.add(circleOverlay(map, center, place.bigRadius, Color.rgb(110, 79, 176)))
            if (userLocation != null) {
                map.overlays.add(Marker(map).apply {
                    position = GeoPoint(userLocation.lat, userLocation.lng)
                    // Anchoring at the icon's middle puts the marker's center on the user's
                    // position.
                    setAnchor(0.5f, 0.5f)
                    title = "Vy"
                })
            }
            map.controller.setZoom(13.0)
            map.controller.setCenter(center)
            map.invalidate()
        },
        onRelease = { it.onDetach() },
    )
}

/** Static, interaction-free preview of a memory's place. */
@Composable
fun MemoryMap(place: Place, modifier: Modifier = Modifier) {
    val center = GeoPoint(place.center.lat, place.center.lng)
    AndroidView(
        factory = { ctx ->
            newMapView(ctx).apply {
                // The listener returns true for every touch event, so the map cannot be panned or
                // zoomed.
                setOnTouchListener { _, _ -> true }
            }
        },
        modifier = modifier,
        update = { map ->
            map.overlays.clear()
            map.overlays.add(Marker(map).apply {
                position = center
                // The bottom-center anchor puts the pin's tip on the place's center.
                setAnchor(0.5f, 1f)
                title = place.displayName
            })
            map.controller.setZoom(14.0)
            map.controller.setCenter(center)
            map.invalidate()
        },
        onRelease = { it.onDetach() },
    )
}

/** The all-places map: unvisited zones in red, the selected one in purple,
 *  and, when shown, the bonus zone in orange. The camera frames every zone
 *  a tap can open, and a map tap opens the nearest one if it's close enough. */
@Composable
fun AllPlacesMap(
    places: List<Place>,
    isCompleted: (Place) -> Boolean,
    selectedPlaceId: String?,
    onVisited: (String) -> Unit,
    onUnvisited: (String) -> Unit,
    modifier: Modifier = Modifier,
    bonusPlace: Place? = null,
    showBonus: Boolean = false,
    onOpenBonus: (String) -> Unit = {},
) {
    // The tap overlay is added before the circles, so the circles are drawn above it.
    AndroidView(
        factory = { ctx -> newMapView(ctx) },
        modifier = modifier,
        update = { map ->
            map.overlays.clear()
            val red = Color.rgb(0xC4, 0x3A, 0x16)
            val purple = Color.rgb(0x6E, 0x4F, 0xB0)
            val orange = Color.rgb(0xD9, 0x8A, 0x14)

            val unvisitedPlaces = places.filter { !isCompleted(it) }
            val bonusVisible = showBonus && bonusPlace != null
            // Zones a map tap can open: the unvisited places plus the bonus zone when shown.
            val candidates = unvisitedPlaces + listOfNotNull(if (bonusVisible) bonusPlace else null)
            map.overlays.add(MapEventsOverlay(object : MapEventsReceiver {
                // The candidates list is captured on each update, so taps use the list from the
                // latest recomposition.
                override fun singleTapConfirmedHelper(p: GeoPoint) = openNearest(candidates, onOpenBonus, onUnvisited, p)
                override fun longPressHelper(p: GeoPoint) = false
            }))

            for (p in unvisitedPlaces) {
                val center = GeoPoint(p.center.lat, p.center.lng)
                // The selection only changes the color of unvisited places; a completed place
                // draws no circle even when it is selected.
                val targetColor = if (p.id == selectedPlaceId) purple else red
                map.overlays.add(circleOverlay(map, center, p.bigRadius, targetColor).apply {
                    // Returning true marks the click as handled.
                    setOnClickListener { _, _, _ -> onUnvisited(p.id); true }
                })
            }
            if (bonusVisible && bonusPlace != null) {
                val center = GeoPoint(bonusPlace.center.lat, bonusPlace.center.lng)
                map.overlays.add(circleOverlay(map, center, bonusPlace.bigRadius, orange).apply {
                    setOnClickListener { _, _, _ -> onOpenBonus(bonusPlace.id); true }
                })
                // An inner ring at smallRadius has no listener. Because it sits inside the big
                // circle, the orange fill is darker there.
                map.overlays.add(circleOverlay(map, center, bonusPlace.smallRadius, orange))
            }

            val points = candidates.map { GeoPoint(it.center.lat, it.center.lng) }
            if (points.size == 1) {
                map.controller.setZoom(13.5)
                map.controller.setCenter(points.first())
            } else if (points.size > 1) {
                val bbox = BoundingBox.fromGeoPoints(points)
                // The box is enlarged by a factor of 1.4 and framed with a 64-pixel border, with
                // no animation. Posting runs it after the view's pending work. runCatching
                // discards any exception that zoomToBoundingBox throws.
                map.post { runCatching { map.zoomToBoundingBox(bbox.increaseByScale(1.4f), false, 64) } }
            }
            map.invalidate()
        },
        onRelease = { it.onDetach() },
    )
}

/** Opens the candidate nearest the tap, if it lies within four times its
 *  big radius (but at least 12 km). */
private fun openNearest(
    candidates: List<Place>,
    onOpenBonus: (String) -> Unit,
    onUnvisited: (String) -> Unit,
    p: GeoPoint,
): Boolean {
    val tappedLatLng = LatLng(p.latitude, p.longitude)
    // minByOrNull gives null when there are no candidates.
    val candidate = candidates.minByOrNull { Geo.distanceMeters(tappedLatLng, it.center) }
    // Example: a bigRadius of 2,000 m gives 8,000 m, which is below the floor, so the limit is
    // 12,000 m. A bigRadius of 5,000 m gives 20,000 m.
    val maxTapMeters = maxOf((candidate?.bigRadius ?: 0.0) * 4, 12_000.0)
    // Returning false leaves the tap unhandled by this overlay.
    if (candidate == null || Geo.distanceMeters(tappedLatLng, candidate.center) > maxTapMeters) return false
    // The candidate's bonus flag decides which callback receives its id.
    if (candidate.bonus) onOpenBonus(candidate.id) else onUnvisited(candidate.id)
    return true
}
