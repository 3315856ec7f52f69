/*
 * Carousel state for a horizontal selection, holding its own touch flags.
 */
package app.player.event

data class HorizontalSelected(
    override val data: CarouselData,
    val touchBehavior: GroupChatCarouselCharacterTouchBehavior
) : CarouselItemBase2(data)
