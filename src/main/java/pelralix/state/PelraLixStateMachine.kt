/*
 * Keeps the current status and a registry of state objects keyed by the status each reports as its
 * default, and routes actions to them. performAction drops every action once the core is released.
 * dispatch handles STOP and ERROR itself, whatever the status, and passes other actions to the
 * current state with a callback into changeState. changeState notifies the entered state, the
 * core's current callback and the recognizer controller, in that order.
 */
package pelralix.state

import android.os.Handler
import android.os.Looper
import com.baidu.searchbox.components.digitalhuman.core.state.DigitalHumanAction
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus
import pelralix.control.PelraLixCore

class PelraLixStateMachine(val pelraLix: PelraLixCore) {

    /**
     * Volatile so that reads from other threads, such as the checks in ListeningState, see the
     * latest value.
     */
    @Volatile
    var isBusy = false
    var currentStatus = DigitalHumanStatus.IDLE
    private val states = mutableMapOf<DigitalHumanStatus, PelraLixState>()
    val handler = Handler(Looper.getMainLooper())
    private val idleState: PelraLixState = IdleState(this)
    var pendingCallback: (() -> Unit)? = null
    var pendingResult: StateParam? = null

    fun addState(state: PelraLixState) {
        // A later state with the same default status replaces the earlier one.
        states[state.getDefaultStatus()] = state
    }

    fun dispatch(action: DigitalHumanAction, param: StateParam? ) {
        val status = currentStatus
        // With no registered state for this status, actions other than STOP and ERROR are ignored.
        val state =states[status]

        state?.log("当前处于${status}状态，执行的动作为${action}，对应的参数为${param}")
        when (action) {
            DigitalHumanAction.STOP -> {
                stop(param)
            }
            DigitalHumanAction.ERROR -> {
                handleError(param)
            }
            else -> {
                state?.handleAction(action, param) { newStatus -> changeState(newStatus, param) }
            }
        }
    }

    private fun handleError(param: StateParam?) {
        changeState(DigitalHumanStatus.ERROR,param)
    }

     fun stop(param: StateParam?) {
        // Goes through the idle state whatever the current status is.
        idleState.interrupt(true, param) {
            changeState(DigitalHumanStatus.STOP, param)
        }

    }

    fun performAction(action: DigitalHumanAction, param: StateParam? = null) {
        if (!pelraLix.isReleased()) {
            dispatch(action, param)
        }
    }

    /**
     * currentStatus is set before onStatusChanged, so the entered state sees its new status. A
     * change to the same status still notifies. The callback may be null, but the input service
     * always hears of the change.
     */
    private fun changeState(status: DigitalHumanStatus, param: StateParam? ) {
        val old = currentStatus
        currentStatus = status
        val state =states[status]
        state?.onStatusChanged(old, param)
        state?.log("开始切换状态，旧状态为${old}，新状态为：$currentStatus")
        pelraLix.currentCallback()?.onStatusChanged(old, currentStatus)
        pelraLix.asrController().onPelraLixStatusChanged(old, currentStatus)
    }

}
