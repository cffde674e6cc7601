package com.gartevel.weddingapp

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import com.gartevel.weddingapp.ui.AppRoot
import com.gartevel.weddingapp.ui.theme.WeddingAppTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content draws behind the system bars, so the Scaffold's insets passed as innerPadding
        // keep AppRoot clear of them.
        enableEdgeToEdge()
        setContent {
            WeddingAppTheme {
                // Removing this padding lets content slide under the status and navigation bars.
                Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
                    AppRoot(modifier = Modifier.padding(innerPadding))
                }
            }
        }
    }
}
