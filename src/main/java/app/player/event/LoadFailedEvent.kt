package app.player.event

/**
 * The current item's media failed to load; its cover is shown instead.
 */
data class LoadFailedEvent(override val data: CarouselData) : CarouselItemBase2(data)
