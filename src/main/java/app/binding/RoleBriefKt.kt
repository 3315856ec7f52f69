/*
 * Extension entry point that builds a RoleBriefFlow for this component and the given character
 * group, then starts it.
 */
package app.binding

import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.rolebrief.RoleBriefComponent

fun RoleBriefComponent.startRoleBrief(
    characterComponent: CharacterComponentGroup,
) {
    RoleBriefFlow(this, characterComponent).startFlow()
}
