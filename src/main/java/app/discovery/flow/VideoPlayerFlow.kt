/*
 * Gives a video player a character-selector function by wrapping it and the character group in
 * VideoCharacterFlowLauncher.
 */
package app.discovery.flow

import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.player.VideoPlayerComponent

fun VideoPlayerComponent.createCharacterSelector(
    character: BaseCharacterComponentGroup
): (() -> String?) -> Unit =
    VideoCharacterFlowLauncher(this, character)
