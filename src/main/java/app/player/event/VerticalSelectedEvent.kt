/*
 * Vertical-selection event pairing CarouselData with a touch behavior; equals, hashCode and
 * toString use both.
 */
package app.player.event

data class VerticalSelectedEvent(override val data: CarouselData, val touchBehavior: GroupChatCarouselCharacterTouchBehavior) : CarouselItemBase2(data) {
    override fun toString(): String = "VerticalSelected(data=$data, touchBehavior=$touchBehavior)"
}
