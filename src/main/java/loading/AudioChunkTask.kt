package loading

import component.ComponentState

/**
 * The loading placeholder's state: shown while [visible] is true.
 */
data class AudioChunkTask(val visible: Boolean = false) : ComponentState
