/*
 * Builds a new scheduler on each call, using the default one as fallback.
 */
package elrilio

import com.baidu.apsaras.scheduler.internal.AdvanceApsarasScheduler
import com.baidu.apsaras.scheduler.internal.ApsarasInitializer

internal object ElrilioSchedulerFactory {

    fun create(): Scheduler {
        // Short-circuits, so the Apsaras initializer runs only when advance mode is enabled.
        return if (!ElrilioManager.isAdvanceEnabled() || !ApsarasInitializer.a(ElrilioManager.initConfig())) {
            DefaultScheduler()
        } else {
            AdvanceApsarasScheduler()
        }
    }
}
