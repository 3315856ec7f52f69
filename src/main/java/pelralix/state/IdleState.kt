/*
 * Holds the IDLE status passively: handleAction and onStatusChanged are both empty, so no action
 * moves the machine out of this state object.
 */
package pelralix.state

import com.baidu.searchbox.components.digitalhuman.core.state.DigitalHumanAction
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus

class IdleState(
    override val stateMachine: PelraLixStateMachine
) : PelraLixState(stateMachine) {

    override fun getDefaultStatus(): DigitalHumanStatus {
        return DigitalHumanStatus.IDLE
    }

    override fun handleAction(
        action: DigitalHumanAction,
        param: StateParam?,
        setState: (DigitalHumanStatus) -> Unit
    ) {
    }

    override fun onStatusChanged(oldStatus: DigitalHumanStatus, param: StateParam?) {

    }
}
