package com.gartevel.weddingapp.ui

import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.gartevel.weddingapp.WeddingApp
import com.gartevel.weddingapp.data.content.ContentRepository
import com.gartevel.weddingapp.data.content.Couple
import com.gartevel.weddingapp.data.content.LatLng
import com.gartevel.weddingapp.data.content.Place
import com.gartevel.weddingapp.data.feedback.FeedbackController
import com.gartevel.weddingapp.data.location.LocationSource
import com.gartevel.weddingapp.data.media.CaptureTarget
import com.gartevel.weddingapp.data.media.PhotoStorage
import com.gartevel.weddingapp.data.progress.ProgressRepository
import com.gartevel.weddingapp.domain.geo.Geo
import com.gartevel.weddingapp.domain.geo.GeofenceEvaluator
import com.gartevel.weddingapp.domain.geo.Zone
import com.gartevel.weddingapp.domain.progress.Progress
import com.gartevel.weddingapp.domain.state.AppEvent
import com.gartevel.weddingapp.domain.state.AppState
import com.gartevel.weddingapp.domain.state.AppStateMachine
import com.gartevel.weddingapp.domain.state.ModeDetector
import com.gartevel.weddingapp.domain.state.Screen
import com.gartevel.weddingapp.domain.treasure.Fragment
import com.gartevel.weddingapp.domain.treasure.Treasure
import com.gartevel.weddingapp.domain.treasure.TreasureAssembler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

/**
 * Holds the app navigation state. Events are reduced by [AppStateMachine]; this ViewModel feeds
 * it events and persists the resulting side effects (onboarding done, pinned place, completions).
 */
class AppViewModel(
    private val contentRepository: ContentRepository,
    private val progressRepository: ProgressRepository,
    private val locationSource: LocationSource,
    private val feedbackController: FeedbackController,
    private val photoStorage: PhotoStorage,
    private val now: () -> Long = { System.currentTimeMillis() },
) : ViewModel() {

    // Each read goes to the repository again; nothing is cached here.
    val couple: Couple get() = contentRepository.couple()
    val places: List<Place> get() = contentRepository.places()
    val bonusPlace: Place? get() = contentRepository.bonusPlace()

    // Placeholder until the stored snapshot loads in init; totalPlaces is set now so the counter
    // reads correctly before that.
    var state by mutableStateOf(AppState(screen = Screen.HOME, totalPlaces = places.size))
        private set

    var progress by mutableStateOf(Progress())
        private set

    var currentLocation by mutableStateOf<LatLng?>(null)
        private set

    private var geofence: GeofenceEvaluator? = null
    private var geofencePlaceId: String? = null

    init {
        viewModelScope.launch {
            val initial = progressRepository.snapshot()
            progress = initial
            state = AppState(
                screen = ModeDetector.initialScreen(
                    onboardingCompleted = initial.onboardingCompleted,
                    pinnedPlaceId = initial.pinnedPlaceId,
                    zone = Zone.UNKNOWN,
                    allCompleted = places.all { initial.isCompleted(it.id) },
                ),
                pinnedPlaceId = initial.pinnedPlaceId,
                placesCompleted = places.count { initial.isCompleted(it.id) },
                totalPlaces = places.size,
            )
            // Runs only after the snapshot has been applied, and updates just the completed count,
            // so later progress changes never move the screen.
            progressRepository.progress.collectLatest { p ->
                progress = p
                state = state.copy(placesCompleted = places.count { p.isCompleted(it.id) })
            }
        }
        viewModelScope.launch {
            locationSource.location.collectLatest { loc ->
                currentLocation = loc
                evaluateGeofence(loc)
            }
        }
    }

    val hasLocationPermission: Boolean get() = locationSource.hasPermission()

    /** Feeds the latest fix (or its absence) into the pinned place's two-level geofence. */
    private fun evaluateGeofence(loc: LatLng?) {
        val pid = state.pinnedPlaceId
        // A pinned id with no matching place is treated like no pin and drops the evaluator.
        val place = pid?.let(contentRepository::place)
        if (place == null) {
            geofence = null
            geofencePlaceId = null
            return
        }
        // The evaluator is rebuilt only when the pinned place changes, so it keeps its state
        // across successive fixes for the same place.
        if (geofencePlaceId != pid) {
            geofence = GeofenceEvaluator(place.bigRadius, place.smallRadius)
            geofencePlaceId = pid
        }
        val evaluator = geofence ?: return
        // A missing fix is still fed to the evaluator rather than skipped, so it can decide the
        // zone without a distance.
        val zone = if (loc == null) evaluator.onMissingFix()
        else evaluator.onDistance(Geo.distanceMeters(loc, place.center))
        reconcileZone(zone, place)
    }

    private fun reconcileZone(zone: Zone, place: Place) {
        when (zone) {
            // Leaving the big radius only matters on the warm-zone screen; other screens ignore
            // OUTSIDE.
            Zone.OUTSIDE -> if (state.screen == Screen.WARM_ZONE) dispatch(AppEvent.GpsLeftBig)
            Zone.WARM -> when (state.screen) {
                Screen.TRAVEL -> {
                    dispatch(AppEvent.GpsEnteredBig)
                    feedbackController.warmArrival()
                }
                Screen.WARM_ZONE -> Unit
                else -> Unit
            }
            Zone.ONSITE -> when (state.screen) {
                Screen.TRAVEL -> {
                    // Jumping from TRAVEL straight on site sends both events in order so the state
                    // machine passes through the warm zone; warmArrival feedback is not fired on
                    // this path.
                    dispatch(AppEvent.GpsEnteredBig)
                    dispatch(AppEvent.GpsEnteredSmall)
                    celebrateArrival(place)
                }
                Screen.WARM_ZONE -> {
                    dispatch(AppEvent.GpsEnteredSmall)
                    celebrateArrival(place)
                }
                else -> Unit
            }
            Zone.UNKNOWN -> Unit
        }
    }

    private fun celebrateArrival(place: Place) {
        // The flag is read from progress, which changes only once the repository emits the
        // persisted value.
        if (progress.placeProgress(place.id).arrivalCelebrated) return
        // Feedback fires right away; the celebrated flag is persisted in the background.
        feedbackController.onSiteArrival()
        viewModelScope.launch { progressRepository.markArrivalCelebrated(place.id) }
    }

    /** Straight-line distance to a place's center, or null when no fix is available. */
    fun distanceToCenter(place: Place): Double? =
        currentLocation?.let { Geo.distanceMeters(it, place.center) }

    // State changes synchronously; persistence runs afterwards in a coroutine.
    fun dispatch(event: AppEvent) {
        val prev = state
        val next = AppStateMachine.reduce(prev, event)
        state = next
        persistSideEffects(prev, next, event)
    }

    private fun persistSideEffects(prev: AppState, next: AppState, event: AppEvent) {
        viewModelScope.launch {
            when (event) {
                AppEvent.CompleteOnboarding -> progressRepository.setOnboardingCompleted(true)
                // Uses the pin from before the event, since the reducer may change it in next;
                // nothing is completed when no place was pinned.
                AppEvent.Done -> prev.pinnedPlaceId?.let {
                    progressRepository.completePlace(it, now())
                    feedbackController.completed()
                }
                else -> Unit
            }
            // Any pin change made by the reducer is persisted, including clearing it to null.
            if (prev.pinnedPlaceId != next.pinnedPlaceId) {
                progressRepository.setPinnedPlace(next.pinnedPlaceId)
            }
        }
    }

    fun placeById(id: String?): Place? = id?.let(contentRepository::place)

    fun isCompleted(placeId: String): Boolean = progress.isCompleted(placeId)

    /** DEBUG ONLY: marks every regular place completed with the same timestamp. */
    fun debugCompleteAllRegular() {
        viewModelScope.launch {
            // One timestamp for all, so every place gets the same visitedAt.
            val stamp = now()
            places.forEach { progressRepository.completePlace(it.id, stamp) }
        }
    }

    /** DEBUG ONLY: wipes all progress and drops any pinned place. */
    fun debugReset() {
        viewModelScope.launch {
            progressRepository.clearProgress()
            // Dispatched after clearing, so a previous pin is also cleared in storage through
            // persistSideEffects.
            dispatch(AppEvent.Unpin)
        }
    }

    /** Photos already added to a place. */
    fun draftPhotos(placeId: String): List<String> = progress.placeProgress(placeId).photos

    /** The already-saved note for a place. */
    fun draftNote(placeId: String): String = progress.placeProgress(placeId).note

    /** Allocates a fresh capture destination for a place's camera flow. */
    fun createCaptureTarget(placeId: String): CaptureTarget = photoStorage.newCaptureTarget(placeId)

    /** Persists a photo the player just captured, then exports it to the system gallery. */
    fun addCapturedPhoto(placeId: String, storedUri: String) {
        viewModelScope.launch {
            // The photo is recorded before the gallery export, so a failed export leaves it
            // stored.
            progressRepository.addPhoto(placeId, storedUri)
            publishToGallery(storedUri)
        }
    }

    /** Imports a photo from [source] into app storage, then exports it to the system gallery. */
    fun importPhoto(placeId: String, source: Uri) {
        viewModelScope.launch {
            // A failed import ends here with nothing stored or exported.
            val storedUri = photoStorage.import(source, placeId) ?: return@launch
            progressRepository.addPhoto(placeId, storedUri)
            publishToGallery(storedUri)
        }
    }

    private suspend fun publishToGallery(storedUri: String) {
        // Saving to the gallery runs on the IO dispatcher.
        withContext(Dispatchers.IO) { photoStorage.saveToGallery(storedUri) }
    }

    fun saveNote(placeId: String, note: String) {
        viewModelScope.launch { progressRepository.saveNote(placeId, note) }
    }

    /** Nearest uncompleted place when a location fix is available, otherwise the first uncompleted
     *  one, or null once every place is done. */
    fun recommendedNext(): Place? {
        // Keeps content order, so without a fix the first remaining place in that order is
        // recommended.
        val remaining = places.filterNot { progress.isCompleted(it.id) }
        if (remaining.isEmpty()) return null
        val here = currentLocation
        return if (here != null) remaining.minByOrNull { Geo.distanceMeters(here, it.center) }
        else remaining.first()
    }

    /** Completed places as memory entries, ordered by visit time. */
    fun memories(): List<MemoryEntry> = places
        .mapNotNull { place ->
            val entryProgress = progress.placeProgress(place.id)
            // A completed place with no visit time counts as 0 and sorts first.
            if (!entryProgress.completed) null
            else MemoryEntry(place, entryProgress.visitedAt ?: 0L, entryProgress.photos, entryProgress.note)
        }
        .sortedBy { it.visitedAt }

    // Rebuilds and sorts the whole memory list on each call.
    fun memoryOf(placeId: String?): MemoryEntry? = placeId?.let { id -> memories().firstOrNull { it.place.id == id } }

    /** Fragments of the places unlocked so far, in place order and tagged with each place's index. */
    fun collectedFragments(): List<Fragment> = places
        .filter { progress.placeProgress(it.id).fragmentUnlocked }
        .map { Fragment(it.index, it.treasureFragment) }

    /** The treasure reassembled from the fragments collected so far. */
    fun assembleTreasure(): Treasure? =
        TreasureAssembler.assemble(collectedFragments(), places.size, couple.finale.treasure)

    companion object {
        /** Builds the ViewModel from the dependencies held by [WeddingApp]'s container. */
        val Factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // Always builds an AppViewModel whatever modelClass is asked for.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // Assumes the Application is WeddingApp; any other Application class fails this
                // cast.
                val app = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as WeddingApp
                return AppViewModel(
                    contentRepository = app.container.contentRepository,
                    progressRepository = app.container.progressRepository,
                    locationSource = app.container.locationSource,
                    feedbackController = app.container.feedbackController,
                    photoStorage = app.container.photoStorage,
                ) as T
            }
        }
    }
}
