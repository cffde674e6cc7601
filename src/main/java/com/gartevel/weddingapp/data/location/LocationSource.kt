package com.gartevel.weddingapp.data.location

import com.gartevel.weddingapp.data.content.LatLng
import kotlinx.coroutines.flow.Flow

/** The device's position: null while there is no fix or no permission. */
interface LocationSource {
    val location: Flow<LatLng?>

    fun hasPermission(): Boolean

    /** Re-reads the permission, so that fixes start flowing once it has been granted. */
    fun refreshPermission()
}
