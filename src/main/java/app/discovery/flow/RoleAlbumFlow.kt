package app.discovery.flow

import app.flow.model.flowES
import app.flow.registry.ComponentRegistry
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.album.RoleAlbumComponent

/**
 * 角色切换和相册按钮流程对齐
 */
class RoleAlbumFlow(
    private val roleAlbumComponent: RoleAlbumComponent,
    private val characterComponentGroup: BaseCharacterComponentGroup
) : FlowComponent(roleAlbumComponent, characterComponentGroup) {

    override fun start() {
        // List statuses other than 1 return null and keep the album state as is.
        FlowLauncher.observe(roleAlbumComponent, characterComponentGroup.listStateFlow()).invoke { listState ->
            when (listState.status) {
                // The album button shows only when the initial character has an album, and takes
                // that character's id.
                1 -> {
                    ComponentRegistry.stateOf(roleAlbumComponent).value.flowES {
                        copy(
                            isShow = listState.initData.hasAlbum,
                            characterId = listState.initData.characterId
                        )
                    }
                }

                else -> null
            }
        }
    }
}
