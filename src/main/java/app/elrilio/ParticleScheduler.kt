/*
 * Sends each particle to the main-thread Handler, a background-thread Handler or a scheduled
 * thread pool, chosen by the scope element in its context, after a delay in milliseconds from its
 * BoxedLong element. The companion functions instead run a particle at once on the calling thread,
 * and the scope and group hooks do nothing.
 */
package app.elrilio

import android.os.Handler
import app.context.AbstractElement
import app.context.BoxedLong
import app.context.Context2
import app.context.Contexts
import app.context.Group
import app.context.Scope
import com.baidu.apsaras.scheduler.ParticleWrapper
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class ParticleScheduler : ParticleDispatcher {

    /**
     * Each target is built by its factory on first access, so a background thread or pool starts
     * only once something is routed to it.
     */
    private val mainHandler: Handler by lazy(MainHandlerFactory)
    private val backgroundHandler: Handler by lazy(ThreadHandlerFactory)
    private val executor: ScheduledExecutorService by lazy(SchedulerFactory)

    override fun attachScope(scope: Scope) {
        // do nothing
    }

    override fun registerGroup(g: Group) {
        // do nothing
    }

    override fun bindGroup(pg: Group, dispatchers: List<ParticleDispatcher>) {
        // do nothing
    }

    override fun unbindGroup(pg: Group, dispatchers: List<ParticleDispatcher>) {
        // do nothing
    }

    override fun dispatch(context: Context2, particle: ParticleWrapper) {
        // A missing scope falls back to the pool; a missing delay means zero, so the particle runs
        // as soon as its target is free.
        val scope = context[AbstractElement] ?: Contexts.DEFAULT
        val delay = context[BoxedLong]?.value ?: 0L
        // Any scope other than the three below matches no branch, and the particle is not
        // scheduled.
        when (scope) {
            Contexts.EMPTY -> {
                // Dispatch to main thread
                mainHandler.postDelayed(MainRunnable(particle), delay)
            }
            Contexts.IDENTITY -> {
                // Dispatch to background Handler
                backgroundHandler.postDelayed(BackgroundRunnable(particle), delay)
            }
            Contexts.DEFAULT -> {
                // Dispatch to background executeor
                executor.schedule(PoolRunnable(particle), delay, TimeUnit.MILLISECONDS)
            }
        }
    }

    companion object {
        @JvmStatic
        fun submitMain(particle: ParticleWrapper) {
            runMain(particle)
        }

        @JvmStatic
        fun submitBackground(particle: ParticleWrapper) {
            runBackground(particle)
        }

        @JvmStatic
        fun submitPool(particle: ParticleWrapper) {
            runPool(particle)
        }

        @JvmStatic
        fun runMain(
            particle: ParticleWrapper
        ) {
            particle.invoke()
        }

        @JvmStatic
        fun runBackground(particle: ParticleWrapper) {
            particle.invoke()
        }

        @JvmStatic
        fun runPool(particle: ParticleWrapper) {
            particle.invoke()
        }
    }
}
