/*
 * Extension entry point that builds a RoleAlbumFlow for this album component and character group,
 * then starts it.
 */
package app.discovery.flow

import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.album.RoleAlbumComponent

/**
 * 启动角色相簿联动
 */
fun RoleAlbumComponent.startRoleAlbumFlow(componentGroup: BaseCharacterComponentGroup) {
    val flow = RoleAlbumFlow(this, componentGroup)
    flow.start()
}
