/*
 * Publishes the device position as a flow that follows the permission state. A MutableStateFlow
 * holds whether location access is granted, and flatMapLatest switches between a single null and a
 * live listener flow. When refreshPermission flips that flag, the previous listener flow is
 * cancelled, which unregisters its listener, and the new branch starts. Each listener flow first
 * emits the provider's last known fix, which may be null, and then every update.
 */
package com.gartevel.weddingapp.data.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.gartevel.weddingapp.data.content.LatLng
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

/** Fixes from the platform LocationManager: its fused provider, or GPS where there is none. */
class FusedLocationSource(private val context: Context) : LocationSource {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val permitted = MutableStateFlow(hasPermission())

    @OptIn(ExperimentalCoroutinesApi::class)
    override val location: Flow<LatLng?> = permitted.flatMapLatest { granted ->
        if (granted) updates() else flowOf(null)
    }

    /**
     * Either a fine or a coarse grant is enough to start listening.
     */
    override fun hasPermission(): Boolean = listOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
    ).any { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

    override fun refreshPermission() {
        permitted.value = hasPermission()
    }

    @SuppressLint("MissingPermission")
    private fun updates(): Flow<LatLng?> = callbackFlow {
        // The fused provider is chosen when the manager lists it; otherwise GPS is used, as under
        // Robolectric, which has no fused provider.
        val provider = if (LocationManager.FUSED_PROVIDER in locationManager.allProviders) {
            LocationManager.FUSED_PROVIDER
        } else {
            LocationManager.GPS_PROVIDER
        }
        // trySend never suspends inside the platform callback, which runs on the main looper given
        // below.
        val listener = LocationListener { trySend(it.toLatLng()) }
        trySend(locationManager.getLastKnownLocation(provider)?.toLatLng())
        locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, 0f, listener, Looper.getMainLooper())
        // The flow stays open until the collector cancels it, for example on a permission switch;
        // the listener is then removed so that no updates leak.
        awaitClose { locationManager.removeUpdates(listener) }
    }

    private fun Location.toLatLng() = LatLng(latitude, longitude)

    private companion object {
        const val UPDATE_INTERVAL_MS = 2_000L
    }
}
