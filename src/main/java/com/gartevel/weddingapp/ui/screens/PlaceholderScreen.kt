/*
 * A minimal fallback page: a headline with the given title and the shared back button. It uses the
 * same 22 dp margin as the other screens, so the user always has a way back.
 */
package com.gartevel.weddingapp.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartevel.weddingapp.ui.components.GhostButton

/** Stands in for a screen whose place can't be found. */
@Composable
fun PlaceholderScreen(title: String, onBack: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(22.dp)) {
        Text(title, style = MaterialTheme.typography.headlineMedium)
        Spacer(Modifier.height(18.dp))
        GhostButton("Zpět", onBack)
    }
}
