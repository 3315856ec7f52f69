package coroutine.context

import com.baidu.apsaras.scheduler.ParticleWrapper
import elrilio.ElrilioManager

/**
 * Hands every particle to the scheduler together with the particle's own context.
 */
public object ParticleSink : EditTouchListener(1) {
    /**
     * Each particle is dispatched on its own context, not a shared one.
     */
    override fun process(particleWrapper: ParticleWrapper) {
        ElrilioManager.getScheduler().dispatch(particleWrapper.context, particleWrapper)
    }
}
