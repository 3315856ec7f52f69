package app.elrilio

import com.baidu.apsaras.scheduler.internal.AdvanceApsarasScheduler
import com.baidu.apsaras.scheduler.internal.ApsarasInitializer

// Uses the advanced scheduler only when it is enabled and can be set up for the context.
internal object SchedulerProvider : () -> ParticleDispatcher {
    override fun invoke(): ParticleDispatcher {
        // The enabled check runs first, so the context is resolved only when the runtime is
        // enabled.
        if (ElrilioRuntime.isEnabled() && ApsarasInitializer.isSupported(ElrilioRuntime.getContext())) {
            return AdvanceApsarasScheduler()
        } else {
            return ParticleScheduler()
        }
    }
}
