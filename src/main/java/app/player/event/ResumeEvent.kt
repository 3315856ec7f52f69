package app.player.event

/**
 * touchBehavior is private, yet the generated equals and hashCode still compare it.
 */
data class ResumeEvent(override val data: CarouselData, private val touchBehavior: GroupChatCarouselCharacterTouchBehavior) : CarouselItemBase2(data) {
    override fun toString(): String = "Resume(data=$data, touchBehavior=$touchBehavior)"
}
