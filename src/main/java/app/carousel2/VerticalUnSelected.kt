/*
 * A carousel state that holds only the UI data, so data-class equality compares just that one
 * field.
 */
package app.carousel2

data class VerticalUnSelected(override val data: CarouselCharacterHorizontalUiState) : CarouselCharacterState(data)
