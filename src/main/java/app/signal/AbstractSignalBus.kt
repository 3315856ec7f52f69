package app.signal

import component.AuthErrorRunnable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn

abstract class AbstractSignalBus @JvmOverloads constructor(name: String? = null) : ComponentBinder {

    // Falls back to the class name when no usable name is given
    private val name = if (name == null || name.isBlank()) this::class.java.simpleName else name

    private val flow = MutableSharedFlow<Any?>()

    private val jobs = mutableMapOf<String, Job?>()

    // Binding the same component a second time replaces its existing subscription
    override fun bind(scope: CoroutineScope, component: AuthErrorRunnable, action: (value: Any?) -> Unit) {
        // Keyed by toString, so components with equal strings share one subscription slot.
        val key = "$component"
        if (jobs.containsKey(key)) {
            jobs.remove(key)?.cancel()
        }
        jobs[key] = flow {
            flow.collect { value ->
                action(value)
                emit(value)
            }
        }.launchIn(scope)
    }

    override suspend fun emit(value: Any?) {
        // With no replay or buffer, values emitted while nothing is collecting are dropped.
        flow.emit(value)
    }
}
