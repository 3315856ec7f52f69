package app.carousel2

/**
 * True when all items are shown and the user is neither dragging nor touching the screen.
 * States without a touch behavior are never idle.
 */
fun CarouselCharacterState.isIdleWithAllItemsShown(): Boolean { return when (this) {
    is Resume -> touchBehavior
    is VerticalSelected -> touchBehavior
    is HorizontalSelected -> touchBehavior
    else -> return false
}.run {
    // A finger resting without dragging still blocks idle, because isTouchingScreen is checked
    // separately.
    data.hasAllItemsShow && !isDragging && !isTouchingScreen
} }
