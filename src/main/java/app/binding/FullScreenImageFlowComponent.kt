/*
 * Copies a character's cover image into the full-screen image component. It listens to the
 * character group's item state. On status 1, it builds a FullScreenImageComponentState from the
 * current one with only imageUrl replaced.
 */
package app.binding

import app.character.data.DiscoveryCharacterImgCover
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.image.FullScreenImageComponent
import app.flow.model.flowES
import app.fullscreen.image.FullScreenImageComponentState

class FullScreenImageFlowComponent(
    private val imageComponent: FullScreenImageComponent,
    private val characterComponentGroup: CharacterComponentGroup
) : FlowComponent(imageComponent, characterComponentGroup) {
    fun start() {
        FlowLauncher.launch(
            self = imageComponent,
            parent = characterComponentGroup.itemStateFlow()
        ).invoke { flowState ->
            when (flowState.status) {
                1 -> {
                    // If the background data is null or not a DiscoveryCharacterImgCover, the
                    // lambda returns null and no state is built for this emission.
                    val data =
                        characterComponentGroup.backgroundComponent.getData() as? DiscoveryCharacterImgCover
                            ?: return@invoke null

                    flowES<FullScreenImageComponentState>(imageComponent.stateSource().value) {
                        copy(imageUrl = data.imageUrl)
                    }
                }

                else -> null
            }
        }
    }
}
