/*
 * Reads the touch flags from Resume, VerticalSelected or HorizontalSelected; any other state gets
 * a fresh all-false behavior.
 */
package app.carousel2

fun CarouselCharacterState.getTouchBehavior(): CarouselCharacterTouchBehavior = when {
    this is Resume -> this.touchBehavior
    this is VerticalSelected -> this.touchBehavior
    this is HorizontalSelected -> this.touchBehavior
    else -> CarouselCharacterTouchBehavior()
}
