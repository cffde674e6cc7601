/*
 * Enumeration with exactly two starter values, PERSON1 and PERSON2, whose ordinals are 0 and 1.
 */
package com.gartevel.weddingapp.data.content

enum class Starter {
    PERSON1, PERSON2
}
