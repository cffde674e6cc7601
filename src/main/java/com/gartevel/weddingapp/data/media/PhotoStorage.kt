package com.gartevel.weddingapp.data.media

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.gartevel.weddingapp.config.FeatureFlags
import java.io.File
import java.io.IOException

/** The app's own photo folder (filesDir/photos, shared through the FileProvider). */
class PhotoStorage(private val context: Context) {
    private val dir get() = File(context.filesDir, "photos").apply { mkdirs() }

    private fun newFile(placeId: String) = File(dir, "$placeId-${System.nanoTime()}.jpg")

    /** A new file for the camera to write the place's photo to. */
    fun newCaptureTarget(placeId: String): CaptureTarget {
        val file = newFile(placeId)
        val contentUri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        return CaptureTarget(contentUri, Uri.fromFile(file).toString())
    }

    /** Copies a picked image into app storage; null when [source] can't be read. */
    fun import(source: Uri, placeId: String): String? {
        val input = try {
            context.contentResolver.openInputStream(source)
        } catch (e: IOException) {
            null
        } ?: return null
        val file = newFile(placeId)
        input.use { inp -> file.outputStream().use { inp.copyTo(it) } }
        return Uri.fromFile(file).toString()
    }

    /** Exports a copy to the system gallery when the feature is on; a failed export is dropped. */
    fun saveToGallery(storedUri: String) {
        if (!FeatureFlags.SAVE_PHOTOS_TO_GALLERY) return
        val file = File(Uri.parse(storedUri).path ?: return)
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        try {
            val resolver = context.contentResolver
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
            resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
        } catch (e: Exception) {
            // The photo stays in app storage whatever made the export fail.
        }
    }
}
