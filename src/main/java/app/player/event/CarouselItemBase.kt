package app.player.event

/**
 * One member of the carousel: whether its name and intro show over its media, and who it is.
 */
data class CarouselItemBase(
    val isVisible: Boolean = false,
    val characterId: String = "",
    val name: String = "",
    val intro: String = "",
)
