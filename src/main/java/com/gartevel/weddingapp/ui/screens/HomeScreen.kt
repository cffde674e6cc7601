/*
 * Renders the home screen of a place-discovery game: a scrolling two-column grid with a progress
 * header, an optional recommended-next card, one cell per place, an optional final-stop card, a
 * treasure card and an optional debug bar, all above a fixed two-tab footer. All state arrives as
 * parameters, and each tap leaves through a callback, most of which carry a place id, so the
 * screen keeps no state of its own. Each card composable picks its look from a few booleans
 * through when-branches, and the order of those branches decides which state wins.
 */
package com.gartevel.weddingapp.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.gartevel.weddingapp.R
import com.gartevel.weddingapp.data.content.Couple
import com.gartevel.weddingapp.data.content.Place
import com.gartevel.weddingapp.ui.Format
import com.gartevel.weddingapp.ui.components.Chip
import com.gartevel.weddingapp.ui.components.Eyebrow
import com.gartevel.weddingapp.ui.components.PrimaryButton
import com.gartevel.weddingapp.ui.components.ProgressRail
import com.gartevel.weddingapp.ui.theme.accent
import com.gartevel.weddingapp.ui.theme.accentTint
import com.gartevel.weddingapp.ui.theme.bonusDark
import com.gartevel.weddingapp.ui.theme.gold
import com.gartevel.weddingapp.ui.theme.line

@Composable
fun HomeScreen(
    couple: Couple,
    places: List<Place>,
    visited: Int,
    bonusUnlocked: Boolean,
    recommended: Place?,
    distance: Double?,
    isCompleted: (Place) -> Boolean,
    onOpenPlace: (String) -> Unit,
    onHeadHere: (String) -> Unit,
    onOpenMemories: () -> Unit,
    onOpenMap: () -> Unit,
    onOpenFinale: () -> Unit,
    bonusPlace: Place? = null,
    bonusDone: Boolean = false,
    onOpenBonus: (String) -> Unit = {},
    debug: Boolean = false,
    onDebugComplete: () -> Unit = {},
    onDebugReset: () -> Unit = {},
) {
    // Denominator for the header count and progress fraction; the visited count itself comes from
    // the caller and is not computed here from isCompleted.
    val total = places.size

    // The grid takes weight(1f), so it fills whatever height the footer leaves and scrolls on its
    // own while the divider and tabs stay pinned at the bottom.
    Column(modifier = Modifier.fillMaxSize()) {
        // With two fixed columns, full-width sections use GridItemSpan(2) and place cells use span
        // 1, so places fill rows two at a time; an odd count leaves one cell alone in the last
        // row.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(18.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // ── Header ─────────────────────────────────────────
            item(span = { GridItemSpan(2) }) {
                Header(couple = couple, visited = visited, total = total)
            }

            // ── Recommended next ───────────────────────────────
            recommended?.let { next ->
                item(span = { GridItemSpan(2) }) {
                    // Shown only when a recommendation exists; distance may still be null and is
                    // handed to Format.distance as is, and the button passes the place id rather
                    // than the Place.
                    RecoCard(place = next, distance = distance, onGo = { onHeadHere(next.id) })
                }
            }

            // ── 2-column grid of the places ────────────────────
            items(
                count = places.size,
                span = { GridItemSpan(1) },
            ) { index ->
                val place = places[index]
                // The recommended place is matched by id, so it is marked as current in the grid
                // too, unless it is already done, because done wins over current inside PlaceCell.
                PlaceCell(
                    place = place,
                    done = isCompleted(place),
                    current = recommended?.id == place.id,
                    onClick = { onOpenPlace(place.id) },
                )
            }

            // ── Final-stop card ────────────────────────────────
            bonusPlace?.let { bonus ->
                item(span = { GridItemSpan(2) }) {
                    // total feeds the locked text that tells how many places unlock this stop.
                    FinalPlaceCard(
                        place = bonus,
                        bonus = bonusUnlocked,
                        done = bonusDone,
                        total = places.size,
                        onClick = { onOpenBonus(bonus.id) },
                    )
                }
            }

            // ── Treasure ───────────────────────────────────────
            item(span = { GridItemSpan(2) }) {
                // When a bonus place exists, the treasure opens only after that stop is done;
                // without one, bonusUnlocked alone opens it. Example: bonusPlace set,
                // bonusUnlocked true, bonusDone false gives open false and allFound true, so the
                // card shows the "after the last stop" hint.
                TreasureCard(
                    open = if (bonusPlace != null) bonusDone else bonusUnlocked,
                    allFound = bonusUnlocked,
                    onOpen = onOpenFinale,
                )
            }

            // ── Debug bar ──────────────────────────────────────
            if (debug) item(span = { GridItemSpan(2) }) {
                // Appended as the last grid item only when debug is true, so it scrolls with the
                // content.
                DebugBar(onComplete = onDebugComplete, onReset = onDebugReset)
            }
        }

        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 22.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            FooterTab("Vzpomínky", onOpenMemories)
            FooterTab("Mapa", onOpenMap)
        }
    }
}

@Composable
private fun FooterTab(label: String, onClick: () -> Unit) {
    // Clipping before clickable keeps the press ripple inside the rounded corners, and the padding
    // after clickable widens the touch area beyond the text.
    Text(
        text = label,
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.labelLarge,
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 6.dp),
        textAlign = TextAlign.Center,
    )
}

@Composable
internal fun Header(couple: Couple, visited: Int, total: Int) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp, bottom = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Eyebrow(text = "${couple.person1} & ${couple.person2}")
        Spacer(Modifier.height(6.dp))
        Row(verticalAlignment = Alignment.Bottom) {
            Text(
                text = "$visited",
                color = accent,
                style = MaterialTheme.typography.headlineLarge,
                fontStyle = FontStyle.Italic,
            )
            Text(text = " ze $total objeveno", style = MaterialTheme.typography.headlineSmall)
        }
        Spacer(Modifier.height(12.dp))
        // Guards the division when places is empty; otherwise visited/total, e.g. 3 of 12 gives
        // 0.25. Values above total pass through unchanged.
        ProgressRail(fraction = if (total == 0) 0f else visited.toFloat() / total)
    }
}

@Composable
internal fun RecoCard(place: Place, distance: Double?, onGo: () -> Unit) {
    val shape = RoundedCornerShape(18.dp)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(accentTint)
            .padding(18.dp),
    ) {
        Column {
            Eyebrow("Doporučujeme dál", Modifier, accent, accent)
            Spacer(Modifier.height(8.dp))
            Text(place.displayName, style = MaterialTheme.typography.headlineSmall)
            Spacer(Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Both chips take plain strings; the distance string is built by Format.distance,
                // which also receives the null case.
                Chip(Format.distance(distance), icon = R.drawable.ic_distance)
                Chip(place.timeEstimate, icon = R.drawable.ic_time)
            }
            Spacer(Modifier.height(14.dp))
            PrimaryButton("Vyrazit sem", onClick = onGo)
        }
    }
}

@Composable
internal fun PlaceCell(
    place: Place,
    done: Boolean,
    current: Boolean,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(14.dp)
    // aspectRatio(1.35f) derives height from the column width, e.g. a 135 dp wide cell is 100 dp
    // tall. Clipping before clickable bounds the ripple to the rounded shape.
    val base = Modifier
        .fillMaxWidth()
        .aspectRatio(1.35f)
        .clip(shape)
        .clickable(onClick = onClick)
    // Branch order sets precedence: done over current over placeholder. Placeholder cells get only
    // a border and no surface background, so they look hollow next to the others.
    val styled = when {
        done -> base.background(accentTint)
        current -> base
            .background(MaterialTheme.colorScheme.surface)
            .border(BorderStroke(1.5.dp, accent), shape)
        place.placeholder -> base.border(BorderStroke(1.dp, line), shape)
        else -> base
            .background(MaterialTheme.colorScheme.surface)
            .border(BorderStroke(1.dp, line), shape)
    }
    Box(
        modifier = styled.padding(12.dp),
    ) {
        // Top-left state stamp
        when {
            // The stamp follows the same precedence as the styling above, so a cell's colour and
            // its stamp always describe the same state.
            done -> Box(
                modifier = Modifier
                    .size(22.dp)
                    .clip(CircleShape)
                    .background(accent),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_check),
                    contentDescription = null,
                    modifier = Modifier.size(13.dp),
                    tint = Color.White,
                )
            }
            current -> Eyebrow("Teď", color = accent)
            // Locked placeholders show a padlock instead of their index number.
            place.placeholder -> Text("🔒", fontSize = 13.sp)
            else -> Eyebrow("${place.index}")
        }
        // Bottom-left text block
        Column(modifier = Modifier.align(Alignment.BottomStart)) {
            // The name is dimmed only for a placeholder that is not yet done; a completed
            // placeholder reads like any other finished place.
            Text(
                text = place.displayName,
                color = if (place.placeholder && !done) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Normal,
            )
            // theme is optional; the spacer sits inside the let so no gap is left when it is
            // absent.
            place.theme?.let {
                Spacer(Modifier.height(3.dp))
                Eyebrow(it, color = if (done || current) accent else MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}

@Composable
internal fun FinalPlaceCard(
    place: Place,
    bonus: Boolean,
    done: Boolean,
    total: Int,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(16.dp)
    val base = Modifier
        .fillMaxWidth()
        .clip(shape)
    // done wins over bonus; a card that is neither gets a border only, with no surface fill.
    val styled = when {
        done -> base.background(accentTint)
        bonus -> base
            .background(MaterialTheme.colorScheme.surface)
            .border(BorderStroke(1.5.dp, accent), shape)
        else -> base.border(BorderStroke(1.dp, line), shape)
    }

    // Clickable only while bonus is true, regardless of done, so a done card stays clickable when
    // bonus is also set. Clickable sits before padding so the whole padded card reacts to taps.
    Row(
        modifier = styled
            .then(if (bonus) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Icon precedence matches the styling: check when done, star when only unlocked, padlock
        // otherwise.
        when {
            done -> Box(
                modifier = Modifier.size(28.dp).clip(CircleShape).background(accent),
                contentAlignment = Alignment.Center,
            ) {
                Icon(painterResource(R.drawable.ic_check), null, Modifier.size(16.dp), tint = Color.White)
            }
            bonus -> Box(
                modifier = Modifier.size(28.dp).clip(CircleShape).background(accent),
                contentAlignment = Alignment.Center,
            ) { Text("★", color = Color.White, fontSize = 14.sp) }
            else -> Text("🔒", fontSize = 18.sp)
        }
        Spacer(Modifier.size(14.dp))
        // weight(1f) gives the text column the row width left after the icon and spacer, so long
        // names wrap instead of pushing out of the card.
        Column(modifier = Modifier.weight(1f)) {
            Eyebrow(
                if (done) "Poslední zastavení · hotovo" else "Poslední zastavení · bonus",
                color = if (bonus || done) accent else MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(Modifier.height(4.dp))
            // While locked, the place name is hidden and replaced by the unlock condition, e.g.
            // total = 12 shows "Odemkne se po 12 místech".
            Text(
                text = if (bonus || done) place.displayName else "Odemkne se po $total místech",
                color = if (bonus || done) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Normal,
            )
            // Copied to a local so the null check smart-casts it for the Eyebrow call.
            val theme = place.theme
            if ((bonus || done) && theme != null) {
                Spacer(Modifier.height(2.dp))
                Eyebrow(theme, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}

@Composable
internal fun TreasureCard(open: Boolean, allFound: Boolean, onOpen: () -> Unit) {
    // The dark background marks the locked state; clickable is added only when open, so a locked
    // card ignores taps entirely.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(if (open) accent else bonusDark)
            .then(if (open) Modifier.clickable(onClick = onOpen) else Modifier)
            .padding(18.dp),
    ) {
        Column {
            Eyebrow(if (open) "Poklad" else "Poklad · zamčeno", color = gold)
            Spacer(Modifier.height(4.dp))
            Text(
                text = if (open) "Otevřít poklad" else "Finální poklad",
                color = Color(0xFFF7EFE2),
                style = MaterialTheme.typography.titleLarge,
            )
            // Three cases: open shows the instruction, not open but allFound points to the last
            // stop, and neither asks for all places plus the last stop.
            Text(
                text = if (open) "Složete stopy a odhalte souřadnice pokladu."
                else if (allFound) "Odemkne se po posledním zastavení."
                else "Odemkne se po objevení všech míst a posledního zastavení.",
                color = Color(0xFFC9BCA6),
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/** Developer controls: complete the main places or reset progress. */
@Composable
internal fun DebugBar(onComplete: () -> Unit, onReset: () -> Unit) {
    val shape = RoundedCornerShape(12.dp)
    // SpaceBetween puts the DEV label at the left edge and the two actions at the right.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .border(BorderStroke(1.dp, line), shape)
            .padding(horizontal = 14.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Eyebrow("DEV")
        Row(verticalAlignment = Alignment.Top) {
            // The label text is fixed; what the tap does is up to onComplete.
            Text(
                text = "Dokončit 12",
                color = accent,
                style = MaterialTheme.typography.labelLarge,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(onClick = onComplete)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            )
            Text(
                text = "Reset",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelLarge,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(onClick = onReset)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            )
        }
    }
}
