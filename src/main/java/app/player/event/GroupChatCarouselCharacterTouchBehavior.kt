/*
 * Immutable carousel touch flags, all false by default.
 */
package app.player.event

data class GroupChatCarouselCharacterTouchBehavior(
    val hasDragInHorizontal: Boolean = false,
    val hasDragInVertical: Boolean = false,
    val isTouchingScreen: Boolean = false,
) {
    /**
     * A drag on either axis counts as dragging.
     */
    val hasDrag: Boolean get() = hasDragInHorizontal || hasDragInVertical
}
