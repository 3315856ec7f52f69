package app.player.event

/**
 * The carousel is torn down; its items keep their covers.
 */
data class ItemsEvent(override val data: CarouselData) : CarouselItemBase2(data)
