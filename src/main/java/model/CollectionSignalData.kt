/*
 * Pairs a character id with whether that character is collected.
 */
package model

data class CollectionSignalData(
    val characterId: String = "",
    val isCollected: Boolean = false
)
