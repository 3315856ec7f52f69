package app.binding

import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent

class WelcomeMessagePopupFlow(
    val welcomeMessageComponent: WelcomeMessagePopupComponent,
    val characterComponentGroup: CharacterComponentGroup,
    val selectCondition:()->Boolean,
    val resumeCondition: () -> Boolean,
    val resumeAction: () -> Unit,
) : FlowComponent(welcomeMessageComponent, characterComponentGroup) {

    /**
     * Starts the flow.
     */
    fun execute() {
        // ResultMapper turns each item state into the welcome state it asks for, running
        // resumeAction when a resumed card keeps its message hidden.
        FlowLauncher.launch(
            welcomeMessageComponent, characterComponentGroup.itemStateFlow()
        ).invoke(ResultMapper(this))
    }

}
