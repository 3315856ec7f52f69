package app.player.event

/**
 * The generated equals and hashCode compare touchBehavior too.
 */
data class ResumeEvent(override val data: CarouselData, val touchBehavior: GroupChatCarouselCharacterTouchBehavior) : CarouselItemBase2(data) {
    override fun toString(): String = "Resume(data=$data, touchBehavior=$touchBehavior)"
}
