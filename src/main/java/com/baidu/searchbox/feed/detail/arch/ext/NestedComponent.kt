/*
 * Delegates this UI component's lifecycle to a ModelCacheManager: each of the six lifecycle
 * callbacks forwards to one manager method, ArchState updates pass their c() value on, and
 * getLifecycle reports the manager's lifecycle.
 */
package com.baidu.searchbox.feed.detail.arch.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.n_2
import com.baidu.searchbox.feed.detail.arch.ComponentArchManager
import com.baidu.searchbox.feed.detail.arch.UiComponent
import lx.ArchState
import lx.EditTouchListener
import lx.State
import mx.RenderModel
import ox.ModelCacheManager

abstract class NestedComponent : UiComponent(), EditTouchListener, n_2 {

    /**
     * Created once, on the first call to store(), from r() and archManager(), so the subclass must
     * be able to supply both by then.
     */
    private val store = lazy { ModelCacheManager(r(), archManager()) }

    override fun getLifecycle(): Lifecycle {
        return store().lifecycle
    }

    override fun onStateChanged(state: State) {
        if (state is ArchState) {
            store().j(state.c())
        }
    }

    override fun onCreate() {
        store().d()
    }

    override fun onDestroy() {
        store().e()
    }

    override fun onPause() {
        store().f()
    }

    override fun onResume() {
        store().g()
    }

    override fun onStart() {
        store().h()
    }

    override fun onStop() {
        store().i()
    }

    fun store(): ModelCacheManager {
        return store.value
    }

    fun actionInterceptor(actionInterceptor: RenderModel) {
        store().i = actionInterceptor
    }

    abstract fun archManager(): ComponentArchManager
}
