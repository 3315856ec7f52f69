package search.scrollhint

import component.ComponentState

/**
 * The bottom "swipe up" hint bar of a discover card: whether it shows, for which character, and in
 * which mode it was put up (1: in place of the card's overlay).
 */
data class ScrollHintGuideState(
    val isShow: Boolean = false,
    val characterId: String = "",
    val mode: Int = 0,
) : ComponentState
