/*
 * Binds the character group to the entrance button and turns each emitted EntranceBtnState into a
 * call of the callback with video-mode and select-mode flags.
 */
package app.discovery.flow

import app.livedata.FlowComponent
import app.entrance.state.EntranceBtnState
import livedata.bindFlow
import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.entrancebtn.EntranceBtnComponent

class EntranceSelectFlowComponent(
    val characterComponentGroup: BaseCharacterComponentGroup,
    val entranceBtnComponent: EntranceBtnComponent,
    val block: (videoMode:Boolean, selectMode:Boolean)-> Unit
) : FlowComponent(characterComponentGroup, entranceBtnComponent) {
    fun runFlow() {
        characterComponentGroup.bindFlow(entranceBtnComponent).invoke { it: EntranceBtnState ->

            when(it.entranceType){
                1 -> block(false, true)
                2 -> block(false, false)
                3 -> block(true, false)
            }
            // Reacts only through block, no state update
            null
        }
    }
}
