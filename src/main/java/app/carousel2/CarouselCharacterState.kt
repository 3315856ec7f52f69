/*
 * Sealed base of carousel states; each one carries the horizontal UI data as a ComponentState.
 */
package app.carousel2

import component.ComponentState

sealed class CarouselCharacterState(
    open val data: CarouselCharacterHorizontalUiState,
) : ComponentState
