/*
 * Sets the full-screen image from the group chat's background cover. execute passes the image
 * component and the group's item state flow to FlowLauncher.launch. On item status 1 it copies the
 * cover's imageUrl into the image component's current state through flowES. Any other status
 * yields null.
 */
package app.groupchat.flow

import app.obtevex.DiscoveryGroupChatImgCover
import app.flow.model.flowES
import app.fullscreen.image.FullScreenImageComponentState as FullScreenImageState
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import com.baidu.xiaoyan.home.discovery.item.image.FullScreenImageComponent

class FullScreenImageFlowComponent(
    val imageComponent: FullScreenImageComponent,
val groupChatComponentGroup: GroupChatComponentGroup
) : FlowComponent(imageComponent, groupChatComponentGroup){

    fun execute() {
        FlowLauncher.launch(
            imageComponent,
            groupChatComponentGroup.itemStateFlow()
        ).invoke { flowState ->

            when (flowState.status) {
                1 -> {
                    // return@invoke null leaves the block with no state when the background data
                    // is null or is not a DiscoveryGroupChatImgCover.
                    val ext =
                        groupChatComponentGroup.backgroundComponent.getData() as? DiscoveryGroupChatImgCover
                            ?: return@invoke null
                    flowES<FullScreenImageState>(imageComponent.stateSource().value) {
                        copy(imageUrl = ext.imageUrl)
                    }
                }

                else -> null
            }
        }
    }

}
