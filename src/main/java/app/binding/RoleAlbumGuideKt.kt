/*
 * Extension entry point that wraps this album guide component and the given character group in a
 * RoleAlbumGuideFlowComponent, then starts it.
 */
package app.binding

import com.baidu.xiaoyan.home.discovery.item.datingapp.album.guide.RoleAlbumGuideComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup

fun RoleAlbumGuideComponent.startRoleAlbumGuide(
    characterComponentGroup: CharacterComponentGroup,
) {
    RoleAlbumGuideFlowComponent(this, characterComponentGroup).start()
}
