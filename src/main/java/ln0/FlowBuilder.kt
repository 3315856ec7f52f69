package ln0

import component.ComponentState

/**
 * The role album entry's state: shown while the card's character has an album.
 */
data class FlowBuilder(
    val isShow: Boolean = false,
    val characterId: String = "",
) : ComponentState
