/*
 * Carousel UI data: an item list, empty by default, plus a hasAllItemsShow flag that starts false.
 */
package app.carousel2

data class CarouselCharacterHorizontalUiState(
    val list: List<CarouselCharacterItem> = mutableListOf(),
    val hasAllItemsShow: Boolean = false,
)
