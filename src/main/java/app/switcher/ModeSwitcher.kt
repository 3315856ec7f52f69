/*
 * Turns teenage mode on or off: each function sets ModeState, then launches or exits through
 * ModeLauncher, and last posts a TeenageModeUpdateEvent carrying the new state.
 */
package app.switcher

import android.content.Context
import app.event.TeenageModeUpdateEvent
import app.mode.ModeLauncher
import app.mode.ModeState
import com.baidu.searchbox.bdeventbus.BdEventBus

fun enable(context: Context, forced: Boolean) {
    ModeState.setOn(true)
    ModeLauncher.launch(context, forced)
    BdEventBus.default.post(TeenageModeUpdateEvent(true, forced))
}

fun disable(context: Context) {
    ModeState.setOn(false)
    ModeLauncher.exit(context, false, true)
    BdEventBus.default.post(TeenageModeUpdateEvent(false))
}
