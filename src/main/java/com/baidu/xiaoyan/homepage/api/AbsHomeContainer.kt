/*
 * A lifecycle observer base that turns its owner's ON_CREATE and ON_DESTROY events into the open
 * onCreate and onDestroy hooks, both empty by default, while subclasses supply the view. The
 * lifecycle property reads the owner's lifecycle on each access, and all other events are ignored.
 */
package com.baidu.xiaoyan.homepage.api

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Base of the home page's content container: it observes its owner's lifecycle and gets onCreate and
 * onDestroy from it; the owner adds [getView] to its layout.
 */
abstract class AbsHomeContainer(private val lifecycleOwner: LifecycleOwner) : LifecycleEventObserver {

    val lifecycle: Lifecycle
        get() = lifecycleOwner.lifecycle

    abstract fun getView(): View

    open fun onCreate() {
    }

    open fun onDestroy() {
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> onCreate()
            Lifecycle.Event.ON_DESTROY -> onDestroy()
            else -> {}
        }
    }
}
