package app.groupchat.flow

import app.obtevex.GroupChatImgCover
import flowmodel.flowES
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import registry.ComponentRegistry
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import com.baidu.xiaoyan.home.discovery.item.image.FullScreenImageComponent

class FullScreenImageFlowComponent(
    val imageComponent: FullScreenImageComponent,
val groupChatComponentGroup: GroupChatComponentGroup
) : FlowComponent(imageComponent, groupChatComponentGroup){

    override fun execute() {
        // The flow is bound to the group's lifecycle owner, not the image component's.
        FlowLauncher.launch(
            imageComponent,
            groupChatComponentGroup.lifecycleOwner
        ).invoke { flowState ->

            when (flowState.status) {
                // Only status 1 copies the cover image URL; other statuses yield null.
                1 -> {
                    // If the background data is not a GroupChatImgCover (null included), invoke
                    // yields null and no image state is written.
                    val ext =
                        groupChatComponentGroup.backgroundComponent.data as? GroupChatImgCover
                            ?: return@invoke null
                    ComponentRegistry.stateOf(imageComponent).value.flowES {
                        return@flowES copy(imageUrl = ext.imageUrl)
                    }
                }

                else -> null
            }
        }
    }

}
