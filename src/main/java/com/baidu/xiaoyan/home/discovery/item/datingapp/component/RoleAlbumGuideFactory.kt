/*
 * Builds a RoleAlbumGuideComponent per call from the host, the group's current role info and a
 * RefreshCallback over the same group.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import com.baidu.xiaoyan.home.discovery.item.datingapp.album.guide.RoleAlbumGuideComponent
import component.ComponentContext

class RoleAlbumGuideFactory(
    private val host: ComponentContext,
    private val group: CharacterComponentGroup
) : () -> RoleAlbumGuideComponent {
    override fun invoke(): RoleAlbumGuideComponent {
        return RoleAlbumGuideComponent(
            host,
            group.roleInfoComponent.roleInfo,
            RefreshCallback(group)
        )
    }
}
