package app.discovery.flow

import app.livedata.FlowComponent
import livedata.launch
import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.entrancebtn.EntranceBtnComponent

/**
 * Ties the entrance button to a character group so the entrance reacts to character state changes.
 */
class EntranceBtnFlow(val entranceComponent: EntranceBtnComponent, val characterComponent: BaseCharacterComponentGroup) : FlowComponent(entranceComponent, characterComponent) {
    override fun observeState() {
        // Every emitted character state goes through EntranceStateLambda, which may return null.
        entranceComponent.launch(characterComponent.getCharacterStateFlow()).invoke(EntranceStateLambda(this))
    }
}
