package app.binding

import com.baidu.xiaoyan.home.discovery.item.adore.AdoreComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import adoremodel.AdoreState
import app.flow.model.flowES

class AdoreFlowComponent(
    private val adoreComponent: AdoreComponent,
    private val characterComponent: CharacterComponentGroup
) : FlowComponent(adoreComponent, characterComponent) {

    fun start() {
        // Binds this adore component to the character's flow component. The lambda runs per
        // emitted state and returns an update or null.
        FlowLauncher.launch(adoreComponent, characterComponent.itemStateFlow()).invoke { state ->
            // Only status 1 produces an update of the adore state
            when (state.status) {
                1 -> {
                    flowES<AdoreState>(adoreComponent.stateSource().value) {
                        // 0L is the fallback id when the character id is not a number.
                        copy(state.initData.characterId.toLongOrNull() ?: 0L, state.initData.isAdore)
                    }
                }

                else -> null
            }
        }
    }
}
