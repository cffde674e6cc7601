package com.gartevel.weddingapp.config

/**
 * Compile-time feature switches. Kept as plain constants so reading a flag in any
 * screen costs nothing.
 */
object FeatureFlags {

    /**
     * When true, photos captured in the session are saved to the device gallery.
     * When false, photos stay app-private only.
     */
    const val SAVE_PHOTOS_TO_GALLERY = true

    /**
     * When true, the treasure fragments are shown during the run.
     */
    const val SHOW_TREASURE_FRAGMENTS = false
}
