/*
 * Builds the role album guide with the album's view and a PostGuideAction callback, and the album
 * view is read only when this is invoked.
 */
package com.baidu.xiaoyan.home.discovery.character

import com.baidu.xiaoyan.home.discovery.item.album.guide.RoleAlbumGuideComponent
import component.ComponentContext

/**
 * 作用: 创建 RoleAlbumGuideComponent, 回调为 PostGuideAction.
 */
class RoleAlbumGuideComponentFactory(
    val host: ComponentContext,
    val group: BaseCharacterComponentGroup,
) : Function0<RoleAlbumGuideComponent> {
    override fun invoke(): RoleAlbumGuideComponent =
        RoleAlbumGuideComponent(host, group.roleAlbum.getView(), PostGuideAction(group))
}
