/*
 * The starting carousel state; if no data is passed, it builds a fresh default
 * CarouselCharacterHorizontalUiState.
 */
package app.carousel2

data class Init(override val data: CarouselCharacterHorizontalUiState = CarouselCharacterHorizontalUiState()) :
    CarouselCharacterState(data)
