/*
 * Stand-in for the host's component-framework UI component: created by ComponentArchManager for
 * one page, it lives as long as the page (its lifecycle), reaches the page's store and services,
 * and its view is stacked into the page's view.
 */
package com.baidu.searchbox.feed.detail.livedata

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.baidu.searchbox.feed.detail.arch.ComponentArchManager
import lx.ArchStore

abstract class LiveDataComponent : LifecycleOwner {
    internal lateinit var manager: ComponentArchManager

    override fun getLifecycle(): Lifecycle = manager.lifecycle

    fun getContext(): Context = manager.context

    fun requireContext(): Context = manager.context

    fun getStore(): ArchStore? = manager.pageStore

    fun store(): ArchStore? = manager.pageStore

    fun getServiceManager(): ComponentArchManager = manager

    open fun getView(): View? = null

    open fun createView(): View? = getView()

    open fun onCreate() {}

    open fun onInit() {}

    open fun onBind() {}
}
