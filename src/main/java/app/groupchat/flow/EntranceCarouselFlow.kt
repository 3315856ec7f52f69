/*
 * Sets the entrance button's status from each value of the carousel character flow. Values are
 * cast to CarouselItemBase2. For idle items, the welcome popup status chooses the new button
 * status, and other items yield null. The popup is only read at each emission, so popup changes
 * alone trigger nothing here.
 */
package app.groupchat.flow

import app.broadcast.welcome.WelcomeMessagePopupState
import app.entrance.state2.EntranceBtnState as EntranceButtonState
import app.flow.model.flowES
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import app.player.event.CarouselItemBase2
import kotlinx.coroutines.flow.map
import app.player.event.isIdleCarouselItem
import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component.GroupChatCarouselCharacterComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent

class EntranceCarouselFlow(
    private val entranceBtnComponent: EntranceBtnComponent,
    private val carouselCharacterComponent: GroupChatCarouselCharacterComponent,
    private val welcomeMessageComponent: WelcomeMessagePopupComponent
) : FlowComponent(entranceBtnComponent, carouselCharacterComponent) {

    fun execute() {
        // A flow value of another type throws ClassCastException at this cast.
        FlowLauncher.launch(entranceBtnComponent, carouselCharacterComponent.valueFlow.map { it as CarouselItemBase2 }).invoke {
            when {
                it.isIdleCarouselItem() -> {
                    // Welcome popup status 4 gives entrance status 2, any other gives 1
                    val status = when ((welcomeMessageComponent.value as WelcomeMessagePopupState).status) {
                        4 -> {
                            2
                        }
                        else -> {
                            1
                        }
                    }
                    // Only status changes. Example: popup status 4 gives a copy of the button
                    // state with status 2.
                    flowES<EntranceButtonState>(entranceBtnComponent.stateSource().value) { copy(status = status) }
                }
                else -> null
            }
        }
    }
}
