package com.gartevel.weddingapp.ui

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Hands a point over to the maps app of the phone. */
object MapsHandoff {
    fun navigateTo(context: Context, lat: Double, lng: Double, label: String) {
        val uri = Uri.parse("geo:$lat,$lng?q=$lat,$lng(${Uri.encode(label)})")
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
