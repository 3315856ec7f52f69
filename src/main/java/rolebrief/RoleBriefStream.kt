package rolebrief

import component.ComponentState

/**
 * The group card's role info state: the request it shows, and its type (1 once a request is set).
 */
data class RoleBriefStream(
    val request: RoleBriefRequest? = null,
    val type: Int = 0,
) : ComponentState
