/*
 * Destroy state carries only the UI data and no touch flags, so getTouchBehavior returns all-false
 * defaults for it.
 */
package app.carousel2

data class Destroy(
    override val data: CarouselCharacterHorizontalUiState,
) : CarouselCharacterState(data)
