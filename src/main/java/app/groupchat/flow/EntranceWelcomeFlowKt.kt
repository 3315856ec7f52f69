/*
 * Entry point that builds an EntranceWelcomeFlowComponent from this button and the given popup and
 * carousel components, then calls execute on it once for each call.
 */
package app.groupchat.flow

import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component.GroupChatCarouselCharacterComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent

fun EntranceBtnComponent.startEntranceWelcomeFlow(
    welcomeMessageComponent: WelcomeMessagePopupComponent,
    carouselCharacterComponent: GroupChatCarouselCharacterComponent
) {
    EntranceWelcomeFlowComponent(this, welcomeMessageComponent, carouselCharacterComponent).execute()
}
