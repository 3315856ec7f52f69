package emptystate

import component.ComponentState

/**
 * The empty-list placeholder's state: shown while [isNet] is true.
 */
data class ModelCacheManager(val isNet: Boolean = false) : ComponentState
