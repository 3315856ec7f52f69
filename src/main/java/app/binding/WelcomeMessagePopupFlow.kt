package app.binding

import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent

class WelcomeMessagePopupFlow(
    private val welcomeMessageComponent: WelcomeMessagePopupComponent,
    private val characterComponentGroup: CharacterComponentGroup,
    private val selectCondition:()->Boolean,
    private val resumeCondition: () -> Boolean,
    private val resumeAction: () -> Unit,
) : FlowComponent(welcomeMessageComponent, characterComponentGroup) {

    /**
     * Starts the flow; this handler only runs the side effect and returns null for every item
     * state.
     */
    fun execute() {
        FlowLauncher.launch(
            welcomeMessageComponent, characterComponentGroup.itemStateFlow()
        ).invoke { _ ->
            if (selectCondition() && resumeCondition()) {
                // resumeAction runs only when both conditions hold, and resumeCondition is not
                // called when selectCondition is false.
                resumeAction()
            }
            null
        }
    }

}
