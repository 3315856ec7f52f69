/*
 * Waits for setup while reporting IDLE as its status. It switches the machine to RESOURCE_LOADING
 * only when SET_UP arrives and does nothing on entry.
 */
package pelralix.state

import com.baidu.searchbox.components.digitalhuman.core.state.DigitalHumanAction
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus

class SetupState(
    override val stateMachine: PelraLixStateMachine
) : PelraLixState(stateMachine) {

    override fun getDefaultStatus() = DigitalHumanStatus.IDLE

    override fun handleAction(
        action: DigitalHumanAction,
        param: StateParam?,
        setState: (DigitalHumanStatus) -> Unit
    ) {
        // Any other action is ignored and leaves the status unchanged.
        if (action == DigitalHumanAction.SET_UP) {
            setState.invoke(DigitalHumanStatus.RESOURCE_LOADING)
        }
    }

    override fun onStatusChanged(oldStatus: DigitalHumanStatus, param: StateParam?) {
    }

}
