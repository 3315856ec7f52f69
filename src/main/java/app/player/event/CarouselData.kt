package app.player.event

/**
 * What the group-chat member carousel shows: its background image, its member items (without the
 * loop's padding pages), whether it holds a single item, and whether every item has been played.
 */
data class CarouselData(
    val bgUri: String = "",
    val items: List<CarouselItem> = mutableListOf(),
    val singleItem: Boolean = false,
    val allPlayed: Boolean = false,
)
