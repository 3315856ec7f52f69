package app.discover.ubc

/**
 * Every field is copied into each reporter payload under snake_case keys.
 */
data class DiscoverUbcData(
    var characterId: String,
    var characterName: String,
    var pos: Int,
    var source: Int
)
