/*
 * Extension that starts a RoleInfoFlow pairing this role info card with the given character
 * component group.
 */
package app.discovery.flow

import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.roleinfo.RoleInfoComponent

/**
 * 綁定角色詳情卡片
 */
fun RoleInfoComponent.bindRoleInfo(componentGroup: BaseCharacterComponentGroup) {
    RoleInfoFlow(this, componentGroup).start()
}
