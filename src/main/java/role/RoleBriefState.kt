/*
 * Component state pairing role brief text with a status; defaults are empty and -1.
 */
package role

import component.ComponentState

data class RoleBriefState(
    val roleBrief: CharSequence = "",
    val status: Int = -1
) : ComponentState
