/*
 * Hosts the Compose UI and asks for location permission at startup. If permission is already held,
 * it has the location source re-check it. Otherwise, on a fresh start only, it asks for fine and
 * coarse location, and the callback re-checks on any answer. It then draws AppRoot inside the
 * theme and a full-screen Scaffold.
 */
package com.gartevel.weddingapp

import android.Manifest
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import com.gartevel.weddingapp.ui.AppRoot
import com.gartevel.weddingapp.ui.theme.WeddingAppTheme

class MainActivity : ComponentActivity() {
    /**
     * This is a getter, so each call reads the container, which WeddingApp.onCreate has set before
     * any activity is created.
     */
    private val locationSource get() = (application as WeddingApp).container.locationSource

    // Fixes start flowing as soon as the permission is granted, without a restart.
    private val locationPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // The result map is ignored, so this runs after a denial as well as after a grant.
            locationSource.refreshPermission()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (locationSource.hasPermission()) {
            locationSource.refreshPermission()
        } else if (savedInstanceState == null) {
            locationPermission.launch(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            )
        }
        enableEdgeToEdge()
        setContent {
            WeddingAppTheme {
                // innerPadding carries the system bar insets that edge-to-edge drawing would
                // otherwise cover.
                Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
                    AppRoot(modifier = Modifier.padding(innerPadding))
                }
            }
        }
    }
}
