/*
 * Serializable on-site content: a required warm story and task, plus optional author media,
 * question and photo prompt.
 */
package com.gartevel.weddingapp.data.content

import kotlinx.serialization.Serializable

/**
 * Properties with null defaults may be absent from serialized input, while warmStory and task must
 * be present.
 */
@Serializable
data class OnSite(
    val authorPhoto: String? = null,
    val authorText: String? = null,
    val authorAudio: String? = null,
    val warmStory: String,
    val warmQuestion: String? = null,
    val task: Task,
    val photoPrompt: String? = null
)
