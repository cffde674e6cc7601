package com.gartevel.weddingapp

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.gartevel.weddingapp.domain.progress.Progress
import com.gartevel.weddingapp.ui.AppViewModel
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.junit.rules.ExternalResource

/** Helpers of the tests that drive MainActivity under Robolectric. */
val app: WeddingApp get() = ApplicationProvider.getApplicationContext()

val repository get() = app.container.progressRepository

/**
 * The progress DataStore is one per process, so each test starts from a fresh install's progress,
 * set through the app's own repository.
 */
fun freshInstall(onboarded: Boolean = false) = runBlocking {
    repository.clearProgress()
    repository.setOnboardingCompleted(onboarded)
    // FileProvider keeps each authority's roots in a static cache, while every Robolectric test has
    // a data folder of its own.
    FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
}

/** [freshInstall] as a rule, for tests whose rule launches the activity. */
class FreshInstallRule(private val onboarded: Boolean = false) : ExternalResource() {
    override fun before() = freshInstall(onboarded)
}

fun progress(): Progress = runBlocking { repository.snapshot() }

fun launchApp(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

fun ActivityScenario<MainActivity>.viewModel(): AppViewModel {
    var vm: AppViewModel? = null
    onActivity { vm = ViewModelProvider(it, AppViewModel.Factory)[AppViewModel::class.java] }
    return vm!!
}

/** Answers the next activity started for a result (the camera app, the photo picker). */
fun ActivityScenario<MainActivity>.answer(data: Intent?, before: (Intent) -> Unit = {}): Intent {
    var request: Intent? = null
    onActivity { activity ->
        request = shadowOf(activity).nextStartedActivityForResult.intent
        before(request!!)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data)
    }
    return request!!
}

/** waitUntil that lets Robolectric's paused main looper run between checks (fixes and saves post to it). */
fun ComposeTestRule.await(condition: () -> Boolean) = waitUntil(5_000) {
    waitForIdle()
    condition()
}

fun ComposeTestRule.awaitProgress(condition: (Progress) -> Boolean) = await { condition(progress()) }

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    await { onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty() }

/** Clicks the node with [text] once it shows. */
fun ComposeTestRule.tap(text: String) {
    waitForText(text)
    onNodeWithText(text).performClick()
}

fun grantLocation() = shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

/**
 * A GPS fix fed through Robolectric's LocationManager (which has no fused provider), once the app
 * listens for fixes and its update interval has passed.
 */
fun ComposeTestRule.fix(lat: Double, lng: Double) {
    val manager = shadowOf(app.getSystemService(LocationManager::class.java))
    await { manager.getLocationRequests(LocationManager.GPS_PROVIDER).isNotEmpty() }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    val location = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lng
        accuracy = 5f
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }
    manager.simulateLocation(location)
}
