package com.gartevel.weddingapp

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate gives one DataStore per process; renaming "progress" would leave saved progress
 * unread.
 */
internal val Context.progressDataStore: DataStore<Preferences> by preferencesDataStore(name = "progress")
