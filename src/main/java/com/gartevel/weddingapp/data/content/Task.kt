/*
 * Describes one serializable task whose type decides whether the single or the per-person prompts
 * apply.
 */
package com.gartevel.weddingapp.data.content

import kotlinx.serialization.Serializable

/**
 * Every field except type has a default, so serialized input may omit them.
 */
@Serializable
data class Task(
    val type: TaskType,
    /** SINGLE */
    val prompt: String? = null,
    /** DUAL */
    val promptPerson1: String? = null,
    val promptPerson2: String? = null,
    val starts: Starter = Starter.PERSON1,
)
