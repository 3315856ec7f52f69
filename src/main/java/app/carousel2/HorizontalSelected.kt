/*
 * A carousel state that holds the UI data and a touch behavior; data-class equality compares both
 * fields.
 */
package app.carousel2

data class HorizontalSelected(
    override val data: CarouselCharacterHorizontalUiState,
    val touchBehavior: CarouselCharacterTouchBehavior
) :
    CarouselCharacterState(data)
