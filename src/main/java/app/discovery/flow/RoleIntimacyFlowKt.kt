/*
 * Builds a RoleIntimacyFlow for this component and the given character group, then calls execute
 * on it.
 */
package app.discovery.flow

import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.intimacy.RoleIntimacyComponent

fun RoleIntimacyComponent.startRoleIntimacy(
    componentGroup: BaseCharacterComponentGroup
) {
    RoleIntimacyFlow(this, componentGroup).execute()
}
