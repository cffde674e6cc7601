package com.gartevel.weddingapp.data.content

/**
 * Source of wedding content for the run.
 */
interface ContentRepository {
    /** The regular stops in index order — excludes the bonus stop. */
    fun places(): List<Place>

    /** Looks up ANY place by [id], including the optional bonus stop. */
    fun place(id: String): Place?

    /** The optional bonus stop, or null if absent. */
    fun bonusPlace(): Place?

    /** The couple content. */
    fun couple(): Couple
}
