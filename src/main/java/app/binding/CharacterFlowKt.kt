/*
 * Returns a function that, given a scheme supplier, builds and starts a VideoPlaybackFlowComponent
 * for this player and character.
 */
package app.binding

import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.player.VideoPlayerComponent

fun VideoPlayerComponent.characterFlow(
    character: CharacterComponentGroup
): (() -> String?) -> Unit = { genScheme ->
    VideoPlaybackFlowComponent(this, character, genScheme).start()
}
