/*
 * Touch flags for the carousel; isDragging is true when either the horizontal or the vertical drag
 * flag is set.
 */
package app.carousel2

data class CarouselCharacterTouchBehavior(
    val hasDragInHorizontal: Boolean = false,
    val hasDragInVertical: Boolean = false,
    val isTouchingScreen: Boolean = false,
) {
    val isDragging
        get() = hasDragInHorizontal || hasDragInVertical
}
