/*
 * Builds the app's shared services once from a Context and exposes them as read-only properties.
 * Content is read from the APK assets, progress is kept in a Preferences DataStore named
 * "progress", and the other services receive the application context.
 */
package com.gartevel.weddingapp

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.gartevel.weddingapp.data.content.AssetContentRepository
import com.gartevel.weddingapp.data.content.ContentRepository
import com.gartevel.weddingapp.data.feedback.AndroidFeedbackController
import com.gartevel.weddingapp.data.feedback.FeedbackController
import com.gartevel.weddingapp.data.location.FusedLocationSource
import com.gartevel.weddingapp.data.location.LocationSource
import com.gartevel.weddingapp.data.media.PhotoStorage
import com.gartevel.weddingapp.data.progress.DataStoreProgressRepository
import com.gartevel.weddingapp.data.progress.ProgressRepository

class AppContainer(context: Context) {
    val contentRepository: ContentRepository = AssetContentRepository(context.assets)
    /**
     * The DataStore comes from the top-level Context delegate, so every container in the process
     * shares one instance for the "progress" file.
     */
    val progressRepository: ProgressRepository =
        DataStoreProgressRepository(context.applicationContext.progressDataStore)
    val locationSource: LocationSource = FusedLocationSource(context.applicationContext)
    /**
     * These services receive applicationContext rather than the passed context, so they never hold
     * on to an Activity.
     */
    val feedbackController: FeedbackController = AndroidFeedbackController(context.applicationContext)
    val photoStorage: PhotoStorage = PhotoStorage(context.applicationContext)
}

/**
 * The delegate creates the DataStore on first access and reuses it afterwards, which keeps one
 * instance per file name in the process.
 */
internal val Context.progressDataStore: DataStore<Preferences> by preferencesDataStore(name = "progress")
