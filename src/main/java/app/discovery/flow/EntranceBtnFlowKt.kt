/*
 * Extension entry point that wraps the receiver and the given group in an EntranceBtnFlow and
 * starts its observation.
 */
package app.discovery.flow

import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.entrancebtn.EntranceBtnComponent

fun EntranceBtnComponent.bindFlow(characterComponent: BaseCharacterComponentGroup) {
    EntranceBtnFlow(this, characterComponent).observeState()
}
