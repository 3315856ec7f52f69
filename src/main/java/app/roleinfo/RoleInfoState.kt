/*
 * Component state holding optional role data, null by default, and an integer status starting at
 * zero.
 */
package app.roleinfo

import component.ComponentState

data class RoleInfoState(
    val roleInfo: RoleInfoData? = null,
    val roleInfoStatus: Int = 0
) : ComponentState
