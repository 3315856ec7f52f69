package app.groupchat.flow

import carousel.isIdleCarouselItem
import chat.ChatConfig
import device.DeviceConfig
import flowmodel.flowES
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import registry.ComponentRegistry
import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component.GroupChatCarouselCharacterComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent

/**
 * Only the button and popup go to FlowComponent. The carousel is only queried in the status 4
 * branch.
 */
class EntranceWelcomeFlowComponent(
    val entranceBtnComponent: EntranceBtnComponent,
    val welcomeMessageComponent: WelcomeMessagePopupComponent,
    val carouselCharacterComponent: GroupChatCarouselCharacterComponent
) : FlowComponent(entranceBtnComponent, welcomeMessageComponent) {

    override fun execute() {

        // 入口按钮 状态发生改变
        FlowLauncher.launch(
            entranceBtnComponent,
            welcomeMessageComponent.lifecycleOwner
        ).invoke {
            // Status 2 is mapped to 1, and status 4 branches on config. Every other status yields
            // null.
            when (it.status) {
                2 -> {
                    ComponentRegistry.stateOf(entranceBtnComponent).value.flowES(FlowStateMapOneLambda)
                }

                4 -> {
                    // With chat enabled, the button goes to status 4 with entranceType 1.
                    if (ChatConfig.instance.isEnabled()) {
                        ComponentRegistry.stateOf(entranceBtnComponent).value.flowES(FlowStateMapFourLambda)
                    } else {
                        // A low-end device, or a carousel not showing an idle item, gives 1;
                        // otherwise 2. Because of short-circuiting, the carousel is not queried on
                        // low-end devices.
                        val status = if (
                            DeviceConfig.instance.isLowEndDevice()
                            || !carouselCharacterComponent.getCurrentDisplayItem().isIdleCarouselItem()
                        ) {
                            1
                        } else {
                            2
                        }
                        ComponentRegistry.stateOf(entranceBtnComponent).value.flowES {
                            copy(status = status)
                        }
                    }
                }

                else -> null
            }
        }
    }

}
