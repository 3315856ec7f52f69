/*
 * Builds a CharacterBgmFlow from this component and the character group, then launches it.
 */
package app.discovery.flow

import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.bgm.BgmComponent

fun BgmComponent.startBgm(
    character: BaseCharacterComponentGroup
) {
    CharacterBgmFlow(this, character).launch()
}
