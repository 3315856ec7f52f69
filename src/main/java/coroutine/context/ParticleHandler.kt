/*
 * Handlers keyed by a shared NoOpKey; subclasses may filter contexts and must process wrappers.
 */
package coroutine.context

import com.baidu.apsaras.scheduler.ParticleWrapper

abstract class ParticleHandler : HandleBackStackFrame(DEFAULT_KEY) {
    companion object Key {
        val DEFAULT_KEY = NoOpKey()
    }
    open fun shouldProcess(context: TtsPlayer) = true
    abstract fun process(wrapper: ParticleWrapper)
}
