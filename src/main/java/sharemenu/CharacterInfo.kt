package sharemenu

/** The character a profile or share page is opened for. */
data class CharacterInfo(
    val characterId: String,
    val characterName: String,
    val imageUrl: String,
    val isOfficial: Boolean,
    val ownerId: String,
    val characterPortrait: String,
    val characterIntro: String,
    val nid: String
)
