/*
 * Wraps an entrance-selection callback as a function object: invoking the launcher or calling
 * launch builds a fresh EntranceSelectFlowComponent from the two held components and that
 * callback, then runs its flow.
 */
package app.discovery.flow

import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.entrancebtn.EntranceBtnComponent

class EntranceFlowLauncher(
    val characterComponentGroup: BaseCharacterComponentGroup,
    val entranceBtnComponent: EntranceBtnComponent
) : ((videoMode:Boolean, selectMode:Boolean)-> Unit)-> Unit{

    fun launch(block: (videoMode:Boolean, selectMode:Boolean)-> Unit) =
        EntranceSelectFlowComponent(
            characterComponentGroup,
            entranceBtnComponent,
            block
        ).runFlow()

    /**
     * Lets the launcher be passed wherever a callback-taking function is expected.
     */
    override fun invoke(block: (videoMode:Boolean, selectMode:Boolean)-> Unit) {
       launch(block)
    }
}
