package com.gartevel.weddingapp.ui.screens

/**
 * A single onboarding page.
 */
internal data class OnboardingPage(
    val eyebrow: String,
    val title: String,
    val body: String,
)
