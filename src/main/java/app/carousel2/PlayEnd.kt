/*
 * A carousel state that holds the UI data and a free-form type string; equality checks both
 * fields.
 */
package app.carousel2

data class PlayEnd(override val data: CarouselCharacterHorizontalUiState, val type: String) : CarouselCharacterState(data)
