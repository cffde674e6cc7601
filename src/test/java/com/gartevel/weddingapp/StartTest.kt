/*
 * Launches MainActivity on a cleared install and expects the onboarding welcome text.
 */
package com.gartevel.weddingapp

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The README's start command: MainActivity on a fresh install shows the onboarding. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Order 0 runs before the compose rule at order 1, so the install is reset before that rule
     * launches the activity.
     */
    @get:Rule(order = 0)
    val freshInstall = FreshInstallRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun freshInstallShowsOnboarding() {
        compose.waitForText("Anna & Tomáš")
        compose.waitForText("Připravili jsme pro vás dvanáct míst a na konci jeden poklad.")
    }
}
