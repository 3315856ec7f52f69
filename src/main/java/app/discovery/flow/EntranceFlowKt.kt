/*
 * Builds an entrance flow for a character group and an entrance button; the result accepts a
 * callback taking the wordChat and auto flags.
 */
package app.discovery.flow

import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.entrancebtn.EntranceBtnComponent

fun BaseCharacterComponentGroup.createEntranceFlow(
    entranceBtnComponent: EntranceBtnComponent
): ((wordChat: Boolean, auto: Boolean) -> Unit) -> Unit {
    return EntranceFlowLauncher(characterComponentGroup = this, entranceBtnComponent = entranceBtnComponent)
}
