/*
 * Pairs a required character id with an intimacy level that may be null.
 */
package app.signal

data class IntimacyLevelSignalData(
    val characterId: String,
    val intimacyLevel: String?
)
