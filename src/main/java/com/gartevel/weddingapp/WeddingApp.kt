/*
 * Creates the AppContainer once per process and configures osmdroid before any screen starts.
 */
package com.gartevel.weddingapp

import android.app.Application
import java.io.File
import org.osmdroid.config.Configuration

class WeddingApp : Application() {
    /**
     * Set only in onCreate, so reading it earlier throws.
     */
    lateinit var container: AppContainer
        private set

    override fun onCreate() {
        super.onCreate()
        container = AppContainer(this)
        configureOsmdroid()
    }

    // Nastaví user agent a cache dlaždic osmdroidu do cache adresáře aplikace.
    private fun configureOsmdroid() {
        Configuration.getInstance().apply {
            userAgentValue = packageName
            osmdroidBasePath = File(cacheDir, "osmdroid").apply { mkdirs() }
            // This relies on osmdroidBasePath from the line above; mkdirs leaves existing
            // directories alone.
            osmdroidTileCache = File(osmdroidBasePath, "tiles").apply { mkdirs() }
        }
    }
}
