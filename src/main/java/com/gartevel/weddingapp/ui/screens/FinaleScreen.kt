/*
 * Shows the couple's finale message and keeps the treasure details behind a one-way unlock button
 * whose state lives only in this composable. After unlocking, and only while a treasure is
 * present, it shows a hint, the treasure coordinates, a button that passes the treasure to the
 * caller's navigation callback, and an optional bonus line. The back button sits below both
 * branches, so it is shown in every state.
 */
package com.gartevel.weddingapp.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartevel.weddingapp.data.content.Couple
import com.gartevel.weddingapp.domain.treasure.Fragment
import com.gartevel.weddingapp.domain.treasure.Treasure
import com.gartevel.weddingapp.ui.theme.fraunces

@Composable
fun FinaleScreen(
    couple: Couple,
    fragments: List<Fragment>,
    treasure: Treasure?,
    onNavigateToTreasure: (Treasure) -> Unit,
    onBack: () -> Unit,
) {
    // The flag is held with remember, so it returns to false whenever the screen leaves the
    // composition; no code here sets it back to false.
    var unlocked by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text("Finále", style = MaterialTheme.typography.headlineMedium)
        Spacer(Modifier.height(8.dp))
        Text(couple.finale.message, style = MaterialTheme.typography.bodyLarge)
        Spacer(Modifier.height(24.dp))

        // The button is disabled while treasure is null, so unlocking needs a treasure at that
        // moment.
        if (!unlocked) {
            Button(
                onClick = { unlocked = true },
                enabled = treasure != null,
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Odomknout poklad") }
        } else {
            // This is checked again because treasure can become null on a later recomposition
            // while unlocked stays true. In that case the unlocked branch draws nothing. The check
            // also lets treasure be used as non-null below.
            if (treasure != null) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(MaterialTheme.colorScheme.primaryContainer)
                        .padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text("KLÍČOVÁ NÁPOVĚDA", style = MaterialTheme.typography.labelMedium)
                    // keyHint wins whenever it is non-null, even if it is an empty string; the
                    // clue is used only when keyHint is null.
                    Text(
                        text = couple.finale.keyHint ?: treasure.clue,
                        style = MaterialTheme.typography.titleMedium,
                        fontStyle = FontStyle.Italic,
                        fontFamily = fraunces,
                        lineHeight = 26.sp,
                    )
                    // Both values are printed in their default string form with a comma between
                    // them, so lat 50.08 and lng 14.42 read as "50.08, 14.42".
                    Text(
                        "${treasure.coordinates.lat}, ${treasure.coordinates.lng}",
                        style = MaterialTheme.typography.headlineSmall,
                    )
                    Button(
                        onClick = { onNavigateToTreasure(treasure) },
                        modifier = Modifier.fillMaxWidth(),
                    ) { Text("Otevřít mapu pokladu") }
                }
                // The bonus sits inside the treasure branch, so it never appears before unlocking
                // or without a treasure.
                couple.finale.bonus?.let { bonus ->
                    Spacer(Modifier.height(16.dp))
                    Text(
                        text = bonus,
                        style = MaterialTheme.typography.bodyMedium,
                        fontStyle = FontStyle.Italic,
                    )
                }
            }
        }

        Spacer(Modifier.height(12.dp))
        TextButton(onClick = onBack, modifier = Modifier.fillMaxWidth()) { Text("Zpět") }
    }
}
