/*
 * Extension entry point that wires this guide component to the scroll-up guide and the album
 * component, then starts the resulting guide flow.
 */
package app.discovery.flow

import com.baidu.xiaoyan.home.discovery.item.album.RoleAlbumComponent
import com.baidu.xiaoyan.home.discovery.item.album.guide.RoleAlbumGuideComponent
import com.baidu.xiaoyan.home.discovery.item.guide.ScrollUpGuideComponent

fun RoleAlbumGuideComponent.startRoleAlbumGuideFlow(scrollUpGuideComponent: ScrollUpGuideComponent, roleAlbumComponent: RoleAlbumComponent) {
    val roleAlbumGuideFlow = RoleAlbumGuideFlow(this, scrollUpGuideComponent, roleAlbumComponent)
    roleAlbumGuideFlow.start()
}
