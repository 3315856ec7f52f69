/*
 * Attaches the scroll-up guide to the welcome message's value flow but maps every welcome state to
 * null, so the guide never gets a state from this flow.
 */
package app.discovery.flow

import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import app.welcome.state.WelcomeMessageState
import com.baidu.xiaoyan.home.discovery.item.guide.ScrollUpGuideComponent
import com.baidu.xiaoyan.home.discovery.item.welcome.WelcomeMessageComponent

class ScrollGuideFlow(
    private val scrollUpComponent: ScrollUpGuideComponent,
    private val welcomeMessageComponent: WelcomeMessageComponent
) : FlowComponent(scrollUpComponent, welcomeMessageComponent) {

    fun execute() {
        // 所有状态都不产生新的界面状态
        FlowLauncher.launch(scrollUpComponent, welcomeMessageComponent.valueFlow).invoke {
            // The cast throws if the flow emits a value that is not a WelcomeMessageState.
            when ((it as WelcomeMessageState).status) {
                else -> null
            }
        }
    }
}
