package app.carousel2

/**
 * A carousel state that holds the UI data and a touch behavior, and passes the data up to
 * CarouselCharacterState.
 */
data class VerticalSelected(
    override val data: CarouselCharacterHorizontalUiState,
    val touchBehavior: CarouselCharacterTouchBehavior
) :
    CarouselCharacterState(data)
