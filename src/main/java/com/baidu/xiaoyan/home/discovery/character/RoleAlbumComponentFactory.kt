/*
 * Builds a new RoleAlbumComponent for the host on each invocation, so a caller that wants one
 * instance must keep it.
 */
package com.baidu.xiaoyan.home.discovery.character

import com.baidu.xiaoyan.home.discovery.item.album.RoleAlbumComponent
import component.ComponentContext

/** 作用: 创建 RoleAlbumComponent. */
class RoleAlbumComponentFactory(
    val host: ComponentContext,
) : Function0<RoleAlbumComponent> {
    override fun invoke(): RoleAlbumComponent = RoleAlbumComponent(host)
}
