/*
 * Overloads launch on ScrollUpGuideComponent by parameter type: this variant creates a
 * ScrollGuideFlow with the welcome component and runs execute.
 */
package app.discovery.flow

import com.baidu.xiaoyan.home.discovery.item.guide.ScrollUpGuideComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.WelcomeMessageComponent

fun ScrollUpGuideComponent.launch(welcomeMessageComponent: WelcomeMessageComponent) {
    return ScrollGuideFlow(this, welcomeMessageComponent)
        .execute()
}
