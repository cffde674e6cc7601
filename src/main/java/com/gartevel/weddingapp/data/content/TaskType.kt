package com.gartevel.weddingapp.data.content

import kotlinx.serialization.SerialName

/**
 * JSON stores the lowercase SerialName strings, so renaming constants keeps stored data readable.
 */
enum class TaskType {
    @SerialName("single") SINGLE,   // one person
    @SerialName("dual")   DUAL      // two people
}
