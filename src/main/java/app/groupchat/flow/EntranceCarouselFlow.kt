package app.groupchat.flow

import app.flow.model.flowES
import app.livedata.FlowComponent
import app.livedata.launch
import app.player.event.isIdleCarouselItem
import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component.GroupChatCarouselCharacterComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent
import registry.storeOf

class EntranceCarouselFlow(
    private val entranceBtnComponent: EntranceBtnComponent,
    private val carouselCharacterComponent: GroupChatCarouselCharacterComponent,
    private val welcomeMessageComponent: WelcomeMessagePopupComponent
) : FlowComponent(entranceBtnComponent, carouselCharacterComponent) {

    override fun execute() {
        // Only carousel emissions trigger this, so a welcome popup change alone does not update
        // the entrance button. The popup status is read at the time of each emission.
        launch(entranceBtnComponent, carouselCharacterComponent.stateFlow()).invoke {
            when {
                // Non-idle carousel items leave the entrance status unchanged.
                it.isIdleCarouselItem() -> {
                    // Welcome popup status 4 gives entrance status 2, any other gives 1
                    val status = when (welcomeMessageComponent.currentState().status) {
                        4 -> {
                            2
                        }
                        else -> {
                            1
                        }
                    }
                    storeOf(entranceBtnComponent).value.flowES { copy(status = status) }
                }
                else -> null
            }
        }
    }
}
