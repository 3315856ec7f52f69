/*
 * Adds an extension that builds an EntranceWelcomeFlow for this button and the given welcome
 * component, then starts it.
 */
package app.discovery.flow

import com.baidu.xiaoyan.home.discovery.item.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.WelcomeMessageComponent

fun EntranceBtnComponent.launch(welcomeMessageComponent: WelcomeMessageComponent) {
    EntranceWelcomeFlow(this, welcomeMessageComponent).start()
}
