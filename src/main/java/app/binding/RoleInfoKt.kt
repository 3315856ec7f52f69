/*
 * Extension entry point that builds a RoleInfoFlow for this component and the given character
 * group, then starts it.
 */
package app.binding

import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.roleinfo.RoleInfoComponent

fun RoleInfoComponent.startRoleInfo(
    componentGroup: CharacterComponentGroup,
) {
    RoleInfoFlow(this, componentGroup).startFlow()
}
