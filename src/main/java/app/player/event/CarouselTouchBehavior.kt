/*
 * Extracts the touch flags from a carousel state by its subtype.
 */
package app.player.event

fun CarouselItemBase2.touchBehavior(): GroupChatCarouselCharacterTouchBehavior {
    // Subtypes not listed get all flags false.
    return when (this) {
        is ResumeEvent -> touchBehavior
        is VerticalSelectedEvent -> touchBehavior
        is HorizontalSelected -> touchBehavior
        else -> GroupChatCarouselCharacterTouchBehavior()
    }
}
