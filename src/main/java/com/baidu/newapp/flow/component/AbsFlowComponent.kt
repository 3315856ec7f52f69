package com.baidu.newapp.flow.component

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.flow.arch.ComponentLifecycle
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import component.AuthErrorRunnable
import component.ComponentContext

/**
 * A component: a view with a state flow. Intents from [intents] are reduced into new states that land
 * in [stateSource]; [onBind] ties the state to the view. Its lifecycle is the host's.
 */
abstract class AbsFlowComponent<I : Any, S : Any>(componentContext: ComponentContext) :
    AuthErrorRunnable, ComponentLifecycle, LifecycleOwner {
    private val events = MutableSharedFlow<I>()
    private val entries = mutableMapOf<Any, Any?>()
    val componentContext = componentContext

    open val context: Context
        get() = componentContext.context

    override fun getLifecycle(): Lifecycle = componentContext.lifecycle

    abstract fun getView(): View

    @get:JvmName("componentView")
    val view: View
        get() = getView()

    suspend fun emitState(state: S) {
        stateSource().emit(state)
    }
    suspend fun sendEvent(action: I) {
        events.emit(action)
    }
    /**
     * A read-only view, so callers cannot emit into the state source through it.
     */
    fun stateFlow(): StateFlow<S> = stateSource().asStateFlow()

    /**
     * The intents this component reacts to; none unless a subclass gives them.
     */
    open fun intents(): Flow<I> = emptyFlow()

    /**
     * Returning null drops an intent instead of publishing a state.
     */
    open fun reduce(intent: I): S? = null

    /**
     * Ties the state to the view; runs once, when the component is created.
     */
    open fun onBind() {}

    /**
     * The returned function registers its argument with the signal's handler on this lifecycle
     * scope. If no handler is found, the call does nothing.
     */
    fun <T> subscribe(
        component: AbsFlowComponent<*, *>,
        signal: KClass<*>
    ): ((T) -> Unit) -> Unit = { action ->
        val handler = component.componentContext.pipeline.find(signal)
        @Suppress("UNCHECKED_CAST")
        handler?.bind(component.lifecycleScope, component) { action(it as T) }
    }
    /**
     * Each action is emitted as an event before it is reduced. Null reductions are dropped, and
     * reduced states go straight to emitState.
     */
    override fun onCreate() {
        intents().onEach { action ->
            sendEvent(action)
        }.map { reduce(it) }.filterNotNull()
            .onEach { emitState(it) }.launchIn(lifecycleScope)

        // onBind always runs before onReady, and both run after collection of intents has been
        // started.
        onBind()
        onReady()
    }
    override fun onDestroy() {}
    override fun onPause() {}
    override fun onResume() {}
    override fun onStart() {}
    override fun onStop() {}
    open fun onReady() {}

    abstract fun stateSource(): MutableStateFlow<S>
}
