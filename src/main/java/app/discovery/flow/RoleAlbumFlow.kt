/*
 * Connects the character group's item state flow to the role album component through FlowLauncher
 * once start is called. Each list state maps to a copy of the album component's current state, or
 * to null.
 */
package app.discovery.flow

import app.flow.model.flowES
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import ln0.FlowBuilder
import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.album.RoleAlbumComponent

/**
 * 角色切换和相册按钮流程对齐
 */
class RoleAlbumFlow(
    private val roleAlbumComponent: RoleAlbumComponent,
    private val characterComponentGroup: BaseCharacterComponentGroup
) : FlowComponent(roleAlbumComponent, characterComponentGroup) {

    fun start() {
        FlowLauncher.launch(roleAlbumComponent, characterComponentGroup.itemStateFlow()).invoke { listState ->
            when (listState.status) {
                // Status 1 copies hasAlbum into isShow and takes the character id from the list's
                // init data; any other status yields null.
                1 -> {
                    flowES<FlowBuilder>(roleAlbumComponent.stateSource().value) {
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
