/*
 * Sealed carousel state root carrying data and implementing ComponentState.
 */
package app.player.event

import component.ComponentState

sealed class CarouselItemBase2(open val data: CarouselData) : ComponentState
