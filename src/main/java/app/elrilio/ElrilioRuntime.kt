/*
 * Holds runtime objects that are each built once on first access and then cached by Kotlin lazies.
 * The providers call back into these getters, so the first scheduler request also reads the toggle
 * and the context. The first looper request creates and starts the handler thread before reading
 * its looper.
 */
package app.elrilio

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

internal object ElrilioRuntime {
    private val enabledLazy = lazy(FeatureToggleProvider)
    private val flagLazy = lazy(FeatureFlagProvider)
    private val contextLazy = lazy(ContextProvider)
    /**
     * The provider starts this thread, so a looper read from it belongs to a running thread.
     */
    private val handlerThreadLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, HandlerThreadProvider)
    private val looperLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, LooperProvider)
    private val handlerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, HandlerProvider)
    private val schedulerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, SchedulerProvider)
    private val mainHandler = Handler(Looper.getMainLooper())

    fun getScheduler(): ParticleDispatcher = schedulerLazy.value

    fun getContext(): Context = contextLazy.value

    fun getHandlerThread(): HandlerThread = handlerThreadLazy.value

    fun getRuntimeLooper(): Looper = looperLazy.value

    fun isEnabled(): Boolean = enabledLazy.value
}
