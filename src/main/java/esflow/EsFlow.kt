package esflow

import component.ComponentState

/**
 * The intimacy badge's state: the card's character and its intimacy level key.
 */
data class EsFlow(
    val characterId: String = "",
    val intimacyLevel: String? = null,
) : ComponentState
