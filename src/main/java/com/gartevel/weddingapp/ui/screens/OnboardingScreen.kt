/*
 * Walks the player through two pages: a welcome built from the couple data, then an explanation of
 * the game. A single button advances the pages and, on the last page, calls onContinue. The page
 * index is the only state; the progress rail, the content and the button label are all derived
 * from it. rememberSaveable keeps the index across configuration changes.
 */
package com.gartevel.weddingapp.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.gartevel.weddingapp.data.content.Couple
import com.gartevel.weddingapp.ui.components.Eyebrow
import com.gartevel.weddingapp.ui.components.PrimaryButton
import com.gartevel.weddingapp.ui.components.ProgressRail
import com.gartevel.weddingapp.ui.theme.accent

/** Úvod: pár a jeho uvítání, pak jak hra funguje; poslední stránka spustí hru. */
@Composable
fun OnboardingScreen(couple: Couple, onContinue: () -> Unit) {
    // The pages are rebuilt from couple on each recomposition, so changes to the couple data show
    // at once.
    val pages = listOf(
        OnboardingPage("Vítejte", "${couple.person1} & ${couple.person2}", couple.welcomeText),
        OnboardingPage(
            "Jak to funguje",
            "Místa, fotky, poklad",
            "Vyberte si místo a vyrazte. Telefon pozná, až budete blízko a na místě. " +
                "Tam splňte výzvu a vyfoťte se. Po všech místech se otevře poklad.\n\n— ${couple.authorName}",
        ),
    )
    var index by rememberSaveable { mutableIntStateOf(0) }
    val page = pages[index]
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(22.dp)) {
        // With two pages, index 0 gives (0 + 1) / 2 = 0.5 and index 1 gives 1.0, so the rail is
        // full on the last page.
        ProgressRail(fraction = (index + 1f) / pages.size)
        Spacer(Modifier.height(28.dp))
        Eyebrow(page.eyebrow, color = accent, dotColor = accent)
        Spacer(Modifier.height(10.dp))
        Text(page.title, style = MaterialTheme.typography.headlineLarge)
        // The welcome photo shows only on the first page, and only when the couple has one.
        if (index == 0) couple.welcomePhoto?.let { photo ->
            Spacer(Modifier.height(18.dp))
            AsyncImage(
                model = photo,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().aspectRatio(4f / 3f).clip(RoundedCornerShape(16.dp)),
                contentScale = ContentScale.Crop,
            )
        }
        Spacer(Modifier.height(18.dp))
        Text(page.body, style = MaterialTheme.typography.bodyLarge)
        Spacer(Modifier.height(28.dp))
        // On the last page the button calls onContinue instead of incrementing; index++ there
        // would pass lastIndex, and pages[index] would throw.
        val last = index == pages.lastIndex
        PrimaryButton(if (last) "Začít" else "Další", onClick = { if (last) onContinue() else index++ })
    }
}
