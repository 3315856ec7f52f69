/*
 * Pairs a character id with a collected flag; both defaults allow no-argument construction.
 */
package app.signal

data class CollectionSignalData(
    val characterId: String = "",
    val isCollected: Boolean = false
)
