package pelralix.control

import pelralix.state.StateParam
import voice.AsyncCallback

/** An action's parameter that carries the callback told when the action is done. */
data class AsrResultParam(val callback: AsyncCallback?) : StateParam
