/*
 * Picks the screen to draw from the view model's current `state.screen` and turns every tap or
 * system Back into an `AppEvent` sent through `viewModel.dispatch`. Each composition reads the
 * state once, resolves the viewed and pinned places from their ids, and passes plain values and
 * callbacks down to the chosen screen composable. Most screens that need a place fall back to a
 * placeholder when its id does not resolve, and each placeholder's back action sends the same
 * event that `backEventFor` maps for that screen. Two callbacks, on Travel and Finale, go to
 * `MapsHandoff.navigateTo` instead of the state machine.
 */
package com.gartevel.weddingapp.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.gartevel.weddingapp.domain.geo.Geo
import com.gartevel.weddingapp.domain.state.AppEvent
import com.gartevel.weddingapp.domain.state.Screen
import com.gartevel.weddingapp.ui.screens.AllPlacesMapScreen
import com.gartevel.weddingapp.ui.screens.CelebrationScreen
import com.gartevel.weddingapp.ui.screens.FinaleScreen
import com.gartevel.weddingapp.ui.screens.GalleryScreen
import com.gartevel.weddingapp.ui.screens.HomeScreen
import com.gartevel.weddingapp.ui.screens.MemoryDetailScreen
import com.gartevel.weddingapp.ui.screens.OnSiteRoute
import com.gartevel.weddingapp.ui.screens.OnboardingScreen
import com.gartevel.weddingapp.ui.screens.PlaceholderScreen
import com.gartevel.weddingapp.ui.screens.TeaserScreen
import com.gartevel.weddingapp.ui.screens.TravelScreen
import com.gartevel.weddingapp.ui.screens.WarmZoneScreen

/**
 * Renders the current screen and wires every user action back into the [AppViewModel] state machine.
 *
 * There is no navigation library: `state.screen` picks the composable. System Back maps to a fixed
 * "one step back" event for each screen and is not handled on Onboarding / Home.
 */
@Composable
fun AppRoot(
    modifier: Modifier = Modifier,
    viewModel: AppViewModel = viewModel(factory = AppViewModel.Factory),
) {
    // Every branch below reads from this one snapshot of the state, so values shown together on a
    // screen come from the same composition.
    val state = viewModel.state
    val context = LocalContext.current

    // Both lookups run on every composition, whatever the screen; their nullable results decide
    // between the real screen and its placeholder in the branches below.
    val viewingPlace = viewModel.placeById(state.viewingPlaceId)
    val pinnedPlace = viewModel.placeById(state.pinnedPlaceId)

    // Default (no handler) behaviour applies on Onboarding / Home.
    val back: AppEvent? = backEventFor(state.screen)
    // The handler is disabled when `backEventFor` returns null, so the system handles Back. The
    // `let` only guards the nullable type, since the handler runs only while it is enabled.
    BackHandler(enabled = back != null) { back?.let { viewModel.dispatch(it) } }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        when (state.screen) {
            Screen.ONBOARDING -> OnboardingScreen(
                couple = viewModel.couple,
                onContinue = { viewModel.dispatch(AppEvent.CompleteOnboarding) },
            )

            Screen.HOME -> {
                // Computed once so the recommended place and its distance come from the same
                // result; `distance` stays null when nothing is recommended.
                val recommended = viewModel.recommendedNext()
                HomeScreen(
                    couple = viewModel.couple,
                    places = viewModel.places,
                    visited = state.placesCompleted,
                    bonusUnlocked = state.finaleUnlocked,
                    recommended = recommended,
                    distance = recommended?.let { p -> viewModel.distanceToCenter(p) },
                    isCompleted = { place -> viewModel.isCompleted(place.id) },
                    onOpenPlace = { id -> viewModel.dispatch(AppEvent.OpenPlaceCard(id)) },
                    onHeadHere = { id ->
                        viewModel.dispatch(AppEvent.HeadHereBanner(id))
                    },
                    onOpenMemories = { viewModel.dispatch(AppEvent.OpenMemories) },
                    onOpenMap = { viewModel.dispatch(AppEvent.OpenMap) },
                    onOpenFinale = { viewModel.dispatch(AppEvent.OpenFinale) },
                    bonusPlace = viewModel.bonusPlace,
                    bonusDone = viewModel.bonusPlace?.let { p -> viewModel.isCompleted(p.id) } ?: false,
                    onOpenBonus = { id -> viewModel.dispatch(AppEvent.OpenPlaceCard(id)) },
                    debug = false,
                    onDebugComplete = viewModel::debugCompleteAllRegular,
                    onDebugReset = viewModel::debugReset,
                )
            }

            Screen.PLACE_CARD -> {
                val place = viewingPlace
                if (place != null) {
                    // The memory is looked up only for a completed place, so an unfinished place
                    // shows no photos, an empty note and an empty reveal instead of its treasure
                    // fragment.
                    val completed = viewModel.isCompleted(place.id)
                    val memory = if (completed) viewModel.memoryOf(place.id) else null
                    TeaserScreen(
                        place = place,
                        distanceMeters = viewModel.distanceToCenter(place),
                        onHeadHere = { viewModel.dispatch(AppEvent.HeadHere) },
                        onBack = { viewModel.dispatch(AppEvent.Back) },
                        completed = completed,
                        reveal = if (completed) place.treasureFragment else "",
                        photos = memory?.photos ?: emptyList(),
                        custom = memory?.note ?: "",
                    )
                } else {
                    // Shown when `viewingPlaceId` does not resolve to a place; Back still
                    // dispatches `AppEvent.Back`, matching `backEventFor`.
                    PlaceholderScreen(title = "Karta místa", onBack = { viewModel.dispatch(AppEvent.Back) })
                }
            }

            // Travel and Warm Zone both draw the pinned place, not the viewed one.
            Screen.TRAVEL -> {
                val place = pinnedPlace
                if (place != null) {
                    // The screen is told whether location permission is granted, with or without a
                    // fix yet.
                    TravelScreen(
                        place = place,
                        distance = viewModel.distanceToCenter(place),
                        latLng = viewModel.currentLocation,
                        searching = viewModel.hasLocationPermission,
                        onNavigate = {
                            MapsHandoff.navigateTo(context, place.center.lat, place.center.lng, place.displayName)
                        },
                        onUnpin = { viewModel.dispatch(AppEvent.Unpin) },
                    )
                } else {
                    // The fallback leaves with `Unpin`, the same event system Back sends on
                    // Travel.
                    PlaceholderScreen(title = "Na cestě", onBack = { viewModel.dispatch(AppEvent.Unpin) })
                }
            }

            Screen.WARM_ZONE -> {
                val place = pinnedPlace
                if (place != null) {
                    val here = viewModel.currentLocation
                    // Bearing stays null until `currentLocation` has a value; the distance is
                    // still passed either way.
                    val bearing = here?.let { Geo.bearingDegrees(it, place.center) }
                    WarmZoneScreen(
                        place = place,
                        distanceMeters = viewModel.distanceToCenter(place),
                        bearingDegrees = bearing,
                        onUnpin = { viewModel.dispatch(AppEvent.Unpin) },
                    )
                } else {
                    PlaceholderScreen(title = "Jste blízko!", onBack = { viewModel.dispatch(AppEvent.Unpin) })
                }
            }

            Screen.ON_LOCATION -> {
                val place = pinnedPlace
                if (place != null) {
                    // Photo count and note come from the draft kept for this place id, and every
                    // edit callback is keyed by that same id. Finishing goes through `Done` or
                    // `Skip` dispatched to the state machine.
                    OnSiteRoute(
                        place = place,
                        totalCount = viewModel.places.size,
                        person1 = viewModel.couple.person1,
                        person2 = viewModel.couple.person2,
                        photoCount = viewModel.draftPhotos(place.id).size,
                        note = viewModel.draftNote(place.id),
                        createCaptureTarget = { viewModel.createCaptureTarget(place.id) },
                        onPhotoCaptured = { viewModel.addCapturedPhoto(place.id, it) },
                        onPhotoPicked = { viewModel.importPhoto(place.id, it) },
                        onNoteChange = { viewModel.saveNote(place.id, it) },
                        onDone = { viewModel.dispatch(AppEvent.Done) },
                        onSkip = { viewModel.dispatch(AppEvent.Skip) },
                    )
                } else {
                    // Leaves with `Skip`, as system Back does on this screen.
                    PlaceholderScreen(title = "Našli jste to!", onBack = { viewModel.dispatch(AppEvent.Skip) })
                }
            }

            // The Camera screen only offers a way out with `CancelCamera`, the same event system
            // Back sends.
            Screen.CAMERA -> PlaceholderScreen(
                title = "Kamera",
                onBack = { viewModel.dispatch(AppEvent.CancelCamera) },
            )

            Screen.CELEBRATION -> {
                // If the id does not resolve, the fragment is empty and `isFinal` is false,
                // because `bonus == true` treats a null place as not the bonus.
                val justCompleted = viewModel.placeById(state.justCompletedPlaceId)
                CelebrationScreen(
                    placesFound = state.placesCompleted,
                    totalPlaces = state.totalPlaces,
                    fragment = justCompleted?.treasureFragment ?: "",
                    allFound = state.finaleUnlocked,
                    onContinue = { viewModel.dispatch(AppEvent.ContinueAfterCelebration) },
                    isFinal = justCompleted?.bonus == true,
                    hint = viewModel.couple.finale.keyHint,
                )
            }

            // The memory list is fetched again on each composition of this branch.
            Screen.MEMORIES -> GalleryScreen(
                memories = viewModel.memories(),
                onOpenMemory = { id -> viewModel.dispatch(AppEvent.OpenMemory(id)) },
                onBack = { viewModel.dispatch(AppEvent.Back) },
            )

            Screen.MEMORY_DETAIL -> {
                // Looks up the memory by `viewingPlaceId`, the same field the place card uses; an
                // id with no memory shows the placeholder.
                val memory = viewModel.memoryOf(state.viewingPlaceId)
                if (memory != null) {
                    MemoryDetailScreen(memory, onBack = { viewModel.dispatch(AppEvent.Back) })
                } else {
                    PlaceholderScreen(title = "Vzpomínka", onBack = { viewModel.dispatch(AppEvent.Back) })
                }
            }

            // The map highlights the pinned place through `selectedId`.
            Screen.MAP -> AllPlacesMapScreen(
                places = viewModel.places,
                isCompleted = { place -> viewModel.isCompleted(place.id) },
                selectedId = state.pinnedPlaceId,
                onVisited = { id -> viewModel.dispatch(AppEvent.MapTapVisited(id)) },
                onUnvisited = { id -> viewModel.dispatch(AppEvent.MapTapUnvisited(id)) },
                onBack = { viewModel.dispatch(AppEvent.Back) },
                focusPlace = viewModel.bonusPlace,
                finalOnly = state.finaleUnlocked,
                onOpenPlace = { id -> viewModel.dispatch(AppEvent.MapTapUnvisited(id)) },
            )

            // Fragments and the assembled treasure are recomputed on each composition; the
            // navigate callback receives the treasure and opens external maps at its coordinates.
            Screen.FINALE -> FinaleScreen(
                couple = viewModel.couple,
                fragments = viewModel.collectedFragments(),
                treasure = viewModel.assembleTreasure(),
                onNavigateToTreasure = { treasure ->
                    MapsHandoff.navigateTo(
                        context,
                        treasure.coordinates.lat,
                        treasure.coordinates.lng,
                        "Poklad",
                    )
                },
                onBack = { viewModel.dispatch(AppEvent.Back) },
            )
        }
    }
}

/** The event that system Back dispatches on [screen], or null when Back is left to the system. */
private fun backEventFor(screen: Screen): AppEvent? = when (screen) {
    // Null here means `BackHandler` is disabled, so the system's default Back applies on these two
    // screens.
    Screen.ONBOARDING, Screen.HOME -> null
    Screen.PLACE_CARD -> AppEvent.Back
    // Travel and Warm Zone both leave by unpinning, matching their placeholders' back actions.
    Screen.TRAVEL -> AppEvent.Unpin
    Screen.WARM_ZONE -> AppEvent.Unpin
    // On Site leaves via Skip.
    Screen.ON_LOCATION -> AppEvent.Skip
    // Keep this mapping in step with each screen's `onBack` above, so the on-screen back action
    // and system Back send the same event.
    Screen.CAMERA -> AppEvent.CancelCamera
    // Celebration advances instead of going back.
    Screen.CELEBRATION -> AppEvent.ContinueAfterCelebration
    // Memories, Memory Detail, Map and Finale all send the generic `Back`, so the state machine,
    // not this function, decides where each one returns.
    Screen.MEMORIES -> AppEvent.Back
    Screen.MEMORY_DETAIL -> AppEvent.Back
    Screen.MAP -> AppEvent.Back
    Screen.FINALE -> AppEvent.Back
}
