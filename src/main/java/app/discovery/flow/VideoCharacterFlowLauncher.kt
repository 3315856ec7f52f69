/*
 * A function object that takes a scheme supplier, builds a VideoCharacterComponentFlow from the
 * held player and character components and loads it at once, so each call starts a separate flow.
 */
package app.discovery.flow

import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.player.VideoPlayerComponent

class VideoCharacterFlowLauncher(
    private val videoPlayerComponent: VideoPlayerComponent,
    private val characterComponent: BaseCharacterComponentGroup
) : (() -> String?) -> Unit {
    override fun invoke(genScheme: () -> String?) {
        VideoCharacterComponentFlow(videoPlayerComponent, characterComponent, genScheme).loadCharacter()
    }
}
