/*
 * Extension that builds an EntranceBtnFlowComponent tying this button to the welcome popup's value
 * flow, then starts it.
 */
package app.binding

import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent

fun EntranceBtnComponent.attachEntranceBtnFlow(
    welcomeMessageComponent: WelcomeMessagePopupComponent
) {
    EntranceBtnFlowComponent(this, welcomeMessageComponent)
        .start()
}
