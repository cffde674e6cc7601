/*
 * Shows the on-site step for a place that has been found, and wires its photo and note actions
 * back to the caller. OnSiteRoute owns the camera and gallery launchers and the one piece of state
 * that must survive a camera round trip. It passes plain values and lambdas to OnSiteScreen, which
 * draws a header, an optional timeline and memory, the challenge, a photo section, an optional
 * note and the actions. ChallengeCard turns the place's task into prompts and names who goes
 * first. The Done button stays disabled until the caller reports at least one photo.
 */
package com.gartevel.weddingapp.ui.screens

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import com.gartevel.weddingapp.data.content.Place
import com.gartevel.weddingapp.data.content.Starter
import com.gartevel.weddingapp.data.content.TaskType
import com.gartevel.weddingapp.data.media.CaptureTarget
import com.gartevel.weddingapp.ui.components.Eyebrow
import com.gartevel.weddingapp.ui.components.GhostButton
import com.gartevel.weddingapp.ui.components.PrimaryButton
import com.gartevel.weddingapp.ui.theme.accent
import com.gartevel.weddingapp.ui.theme.accentTint
import com.gartevel.weddingapp.ui.theme.celebrationCoralBottom
import com.gartevel.weddingapp.ui.theme.celebrationCoralTop
import com.gartevel.weddingapp.ui.theme.heroBrush

/** On-site moment. */
@Composable
fun OnSiteRoute(
    place: Place,
    totalCount: Int,
    person1: String,
    person2: String,
    photoCount: Int,
    note: String,
    createCaptureTarget: () -> CaptureTarget,
    onPhotoCaptured: (String) -> Unit,
    onPhotoPicked: (Uri) -> Unit,
    onNoteChange: (String) -> Unit,
    onDone: () -> Unit,
    onSkip: () -> Unit,
) {
    // Pending destination of an in-flight camera capture (the activity result only gives success/fail).
    // Saved with the activity's state, so a recreation while the camera is open keeps it.
    val pendingCapture = rememberSaveable { mutableStateOf<String?>(null) }

    // TakePicture reports only success or failure, so the file location comes from the target's
    // storedUri kept before launch, rather than the contentUri the camera wrote to.
    val takePicture = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        if (saved) pendingCapture.value?.let(onPhotoCaptured)
        // The value is cleared after both success and failure, so a cancelled shot does not leave
        // a stale location that a later result could report.
        pendingCapture.value = null
    }
    // The picker returns null when the user backs out, and that case is dropped, so onPhotoPicked
    // only receives an actual selection.
    val pickMedia = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        uri?.let(onPhotoPicked)
    }

    // In onTakePhoto, storedUri must be written to pendingCapture before launch, because the
    // result callback reads it back. Each tap asks createCaptureTarget for a new target, and that
    // overwrites any earlier pending value.
    OnSiteScreen(
        place = place,
        totalCount = totalCount,
        person1 = person1,
        person2 = person2,
        photoCount = photoCount,
        note = note,
        onTakePhoto = {
            val target = createCaptureTarget()
            pendingCapture.value = target.storedUri
            takePicture.launch(target.contentUri)
        },
        onPickPhoto = { pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
        onNoteChange = onNoteChange,
        onDone = onDone,
        onSkip = onSkip,
    )
}

/**
 * Holds no state of its own apart from the scroll position. Every value arrives as a parameter and
 * every user action leaves through a callback.
 */
@Composable
fun OnSiteScreen(
    place: Place,
    totalCount: Int,
    person1: String,
    person2: String,
    photoCount: Int,
    note: String,
    onTakePhoto: () -> Unit,
    onPickPhoto: () -> Unit,
    onNoteChange: (String) -> Unit,
    onDone: () -> Unit,
    onSkip: () -> Unit,
) {
    // The layout has three vertical parts: a fixed header, a middle section that scrolls, and the
    // actions pinned at the bottom.
    Column(Modifier.fillMaxSize()) {
        Column(
            Modifier
                .fillMaxWidth()
                .background(Brush.verticalGradient(listOf(celebrationCoralTop, celebrationCoralBottom)))
                .padding(22.dp),
        ) {
            Eyebrow("✦ Našli jste to", color = Color.White)
            Spacer(Modifier.height(12.dp))
            Text(
                place.displayName,
                style = MaterialTheme.typography.headlineMedium,
                fontStyle = FontStyle.Italic,
                color = Color.White,
            )
            // For a regular place with index 3 and totalCount 7, this reads "místo č. 3 ze 7". A
            // bonus place shows the fixed label and does not use its index.
            val sub = if (place.bonus) "bonusové zastavení" else "místo č. ${place.index} ze $totalCount"
            Text(sub, style = MaterialTheme.typography.titleMedium, color = Color.White.copy(alpha = 0.9f))
        }

        // weight(1f) gives this section the height left over between the header and the actions,
        // so the buttons stay on screen. Because verticalScroll comes before padding, the padding
        // scrolls together with the content.
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp),
        ) {
            // The timeline block is drawn only when the place has a timeline. With null it takes
            // no space and adds no extra 18dp gap.
            place.timeline?.let {
                Column {
                    Eyebrow("Časová rovina", dotColor = accent)
                    Spacer(Modifier.height(8.dp))
                    Text(it, style = MaterialTheme.typography.titleMedium, fontStyle = FontStyle.Italic)
                }
            }

            // The memory block appears only when authorText is non-null.
            place.onSite.authorText?.let { author ->
                Column {
                    Eyebrow("Vzpomínka", dotColor = accent)
                    Spacer(Modifier.height(8.dp))
                    Row(verticalAlignment = Alignment.Top) {
                        // This is an 84dp tile filled with the place's hero gradient. It does not
                        // load any image.
                        Box(
                            Modifier
                                .size(84.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(Brush.linearGradient(heroBrush(place.heroGradient))),
                        )
                        Spacer(Modifier.size(12.dp))
                        // The author text is wrapped in opening and closing quote marks.
                        Text("„$author\"", style = MaterialTheme.typography.titleMedium, fontStyle = FontStyle.Italic)
                    }
                }
            }

            Column {
                Eyebrow("Výzva", dotColor = accent)
                Spacer(Modifier.height(8.dp))
                ChallengeCard(place, person1, person2)
            }

            Column {
                Eyebrow("Fotka")
                Spacer(Modifier.height(8.dp))
                // When photoPrompt is null, both the prompt and its spacer are left out.
                place.onSite.photoPrompt?.let {
                    Text(it, style = MaterialTheme.typography.bodyMedium, fontStyle = FontStyle.Italic, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    Spacer(Modifier.height(8.dp))
                }
                // With photoCount 0 the text asks for a photo. With photoCount 2 it reads "Přidáno
                // fotek: 2 ✓".
                Text(
                    if (photoCount == 0) "Zatím žádná fotka — přidejte aspoň jednu." else "Přidáno fotek: $photoCount ✓",
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(Modifier.height(10.dp))
                // Both buttons use weight 1f, so they split the row width equally.
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    PrimaryButton("Vyfotit", modifier = Modifier.weight(1f), onClick = onTakePhoto)
                    OutlinedButton(onClick = onPickPhoto, modifier = Modifier.weight(1f)) {
                        Text("Vybrat z galerie")
                    }
                }
            }

            Column {
                Eyebrow("Poznámka (nepovinné)")
                Spacer(Modifier.height(8.dp))
                // The field is controlled. Its text comes from note, and each edit goes only to
                // onNoteChange, so what is shown changes once the caller passes back the new note.
                OutlinedTextField(
                    value = note,
                    onValueChange = onNoteChange,
                    placeholder = { Text("Co vás na místě osobně zaujalo?") },
                    modifier = Modifier.fillMaxWidth(),
                    minLines = 2,
                )
            }
        }

        // Actions
        Column(Modifier.padding(horizontal = 18.dp, vertical = 8.dp)) {
            // Done is enabled only when photoCount > 0. Skip is always enabled, so the user can
            // leave the step without a photo.
            PrimaryButton("Hotovo, jdeme dál", onClick = onDone, enabled = photoCount > 0)
            GhostButton("Tohle teď přeskočit", onClick = onSkip)
        }
    }
}

/**
 * Shows the place's on-site task as either one shared prompt or one prompt per person, followed by
 * a line naming who starts.
 */
@Composable
private fun ChallengeCard(place: Place, person1: String, person2: String) {
    val task = place.onSite.task
    // Only Starter.PERSON1 picks person1, and every other value falls to person2.
    val starter = if (task.starts == Starter.PERSON1) person1 else person2
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(accentTint)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // SINGLE shows task.prompt. DUAL shows each person's name above that person's prompt. A
        // null prompt is shown as empty text rather than hiding the row.
        when (task.type) {
            TaskType.SINGLE -> Text(task.prompt ?: "", style = MaterialTheme.typography.titleMedium)
            TaskType.DUAL -> {
                Eyebrow("$person1:", color = accent)
                Text(task.promptPerson1 ?: "", style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(2.dp))
                Eyebrow("$person2:", color = accent)
                Text(task.promptPerson2 ?: "", style = MaterialTheme.typography.titleMedium)
            }
        }
        // The starter line is added after the prompts for both task types.
        Text("$starter začíná. Bez spěchu.", style = MaterialTheme.typography.bodyMedium, color = accent, fontStyle = FontStyle.Italic)
    }
}
