package com.gartevel.weddingapp.domain.geo

/** Where the player stands relative to a place's two radii; UNKNOWN until a fix has been seen. */
enum class Zone { OUTSIDE, WARM, ONSITE, UNKNOWN }
