package com.gartevel.weddingapp.data.media

import android.net.Uri

/** Where the camera writes ([contentUri]) and how Progress keeps the photo ([storedUri]). */
data class CaptureTarget(val contentUri: Uri, val storedUri: String)
