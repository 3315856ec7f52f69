/*
 * Pairs the video player with a character component group. loadCharacter launches a flow from the
 * group's itemStateFlow into the player, mapped by a CharacterStateMapper that reads
 * videoPlayerComponent and genScheme from this instance.
 */
package app.discovery.flow

import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.player.VideoPlayerComponent
import app.livedata.FlowComponent
import app.livedata.FlowLauncher

class VideoCharacterComponentFlow(
    val videoPlayerComponent: VideoPlayerComponent,
    val characterComponent: BaseCharacterComponentGroup,
    val genScheme: () -> String?
) : FlowComponent(
    videoPlayerComponent,
    characterComponent
) {
    fun loadCharacter() {
        FlowLauncher.launch(
            videoPlayerComponent,
            characterComponent.itemStateFlow()
        ).invoke(CharacterStateMapper(this))
    }
}
