package app.binding

import app.character.data.DiscoveryCharacterImgCover
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.image.FullScreenImageComponent
import flowstate.flowES
import registry.ComponentRegistry

class FullScreenImageFlowComponent(
    private val imageComponent: FullScreenImageComponent,
    private val characterComponentGroup: CharacterComponentGroup
) : FlowComponent(imageComponent, characterComponentGroup) {
    override fun start() {
        FlowLauncher.launch(
            self = imageComponent,
            parent = characterComponentGroup.stateFlow()
        ).invoke { flowState ->
            when (flowState.status) {
                // Only parent status 1 updates the image. Every other status yields null.
                1 -> {
                    // Background data that is not a DiscoveryCharacterImgCover, including null,
                    // returns null early, so imageUrl keeps its old value.
                    val data =
                        characterComponentGroup.backgroundComponent.data as? DiscoveryCharacterImgCover
                            ?: return@invoke null

                    ComponentRegistry.esFlow(imageComponent).value.flowES {
                        copy(imageUrl = data.imageUrl)
                    }
                }

                else -> null
            }
        }
    }
}
