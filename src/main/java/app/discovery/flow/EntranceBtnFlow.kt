/*
 * Links an entrance button component to a character component group, so item states from the group
 * are turned into entrance button updates by EntranceStateLambda.
 */
package app.discovery.flow

import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.entrancebtn.EntranceBtnComponent

class EntranceBtnFlow(val entranceComponent: EntranceBtnComponent, val characterComponent: BaseCharacterComponentGroup) : FlowComponent(entranceComponent, characterComponent) {
    fun observeState() {
        FlowLauncher.launch(entranceComponent, characterComponent.itemStateFlow()).invoke(EntranceStateLambda(this))
    }
}
