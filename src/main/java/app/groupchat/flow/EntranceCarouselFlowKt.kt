/*
 * Extension entry point that starts an EntranceCarouselFlow for this button, driven by the
 * carousel and reading the popup.
 */
package app.groupchat.flow

import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component.GroupChatCarouselCharacterComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent

fun EntranceBtnComponent.launchEntranceFlow(
    carouselCharacterComponent: GroupChatCarouselCharacterComponent,
    welcomeMessageComponent: WelcomeMessagePopupComponent
) {
    // Each call builds and executes a new EntranceCarouselFlow.
    EntranceCarouselFlow(this, carouselCharacterComponent, welcomeMessageComponent).execute()
}
