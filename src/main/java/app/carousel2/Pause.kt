/*
 * A carousel state that carries only the UI data, which overrides the data property of
 * CarouselCharacterState.
 */
package app.carousel2

data class Pause(override val data: CarouselCharacterHorizontalUiState) : CarouselCharacterState(data)
