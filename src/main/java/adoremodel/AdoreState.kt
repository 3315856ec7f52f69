package adoremodel

import component.ComponentState

/**
 * The adore (follow) button's state: the card's character and whether the user adores it.
 */
data class AdoreState(
    val id: Long = 0L,
    val adored: Boolean = false,
) : ComponentState
