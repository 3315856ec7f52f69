package model

/**
 * A character the user follows, as the adored-characters strip shows it: avatar, name, whether it
 * has unread messages and its intimacy level key.
 */
data class AdoreCharacter(
    val id: String,
    val name: String,
    val avatarUrl: String?,
    val msgCount: Int = 0,
    val intimacyKey: String? = null,
    val selected: Int = 0
)
