/*
 * A carousel state that pairs the UI data with a touch behavior, built the same way as
 * HorizontalSelected and VerticalSelected.
 */
package app.carousel2

data class Resume(override val data: CarouselCharacterHorizontalUiState, val touchBehavior: CarouselCharacterTouchBehavior) : CarouselCharacterState(data)
