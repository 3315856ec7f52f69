package app.binding

import com.baidu.xiaoyan.home.discovery.item.adore.AdoreComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import model.flowES
import registry.ComponentRegistry
import support.parseLongOrDefault

class AdoreFlowComponent(
    private val adoreComponent: AdoreComponent,
    private val characterComponent: CharacterComponentGroup
) : FlowComponent(adoreComponent, characterComponent) {

    fun start() {
        // Binds this adore component to the character's flow component. The lambda runs per
        // emitted state and returns an update or null.
        FlowLauncher.launch(adoreComponent, characterComponent.flowComponent()).invoke { state ->
            // Only status 1 produces an update of the adore state
            when (state.status) {
                1 -> {
                    ComponentRegistry.get(adoreComponent).value.flowES {
                        // 0L is the fallback id passed to parseLongOrDefault.
                        transform(parseLongOrDefault(state.info.id, 0L), state.info.payload)
                    }
                }

                else -> null
            }
        }
    }
}
