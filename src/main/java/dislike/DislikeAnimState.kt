/*
 * Component state with a single show flag that defaults to false.
 */
package dislike

import component.ComponentState

data class DislikeAnimState(
   val isShow: Boolean = false
) : ComponentState
