package com.gartevel.weddingapp.data.feedback

/** Haptic cues of the hunt's moments. */
interface FeedbackController {
    fun warmArrival()
    fun onSiteArrival()
    fun completed()
}
