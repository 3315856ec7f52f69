/*
 * Updates the role album guide from the character group's item state. On status 2, it recomputes
 * the guide's album flag through flowSelfES on guideState.
 */
package app.binding

import album.AlbumConfig
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.item.datingapp.album.guide.RoleAlbumGuideComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import app.flow.model.flowSelfES
import picker.state.RoleAlbumGuideUiState

class RoleAlbumGuideFlowComponent(
    private val roleAlbumGuideComponent: RoleAlbumGuideComponent,
    private val characterComponentGroup: CharacterComponentGroup
) : FlowComponent(
    characterComponentGroup,
    roleAlbumGuideComponent
) {
    fun start() {
        FlowLauncher.launch(
            self = roleAlbumGuideComponent,
            parent = characterComponentGroup.itemStateFlow()
        ).invoke {
            when (it.status) {
                2 -> {
                    roleAlbumGuideComponent.guideState.flowSelfES<RoleAlbumGuideUiState> {
                        // This is true only when the album feature is on and the model reports an
                        // album. A null model counts as false.
                        val hasAlbum = AlbumConfig.isEnabled() &&  //相册功能开启
                                (characterComponentGroup.model?.hasAlbum ?: false) //角色有相关的Album
                        copy(hasAlbum)
                    }
                }

            }
            // Returned for every status, status 2 included. The update is made only by the
            // flowSelfES call above.
            null
        }
    }
}
