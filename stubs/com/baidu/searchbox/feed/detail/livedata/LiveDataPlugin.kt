/*
 * Stand-in for the host's component-framework plugin: a component of the page without a view,
 * created with the page's store and living as long as the page.
 */
package com.baidu.searchbox.feed.detail.livedata

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.baidu.searchbox.feed.detail.arch.ComponentArchManager
import lx.ArchStore

abstract class LiveDataPlugin : LifecycleOwner {
    internal lateinit var manager: ComponentArchManager

    override fun getLifecycle(): Lifecycle = manager.lifecycle

    fun getContext(): Context = manager.context

    fun getStore(): ArchStore? = manager.pageStore

    open fun onCreate() {}
}
