/*
 * Stand-in for the host's component-framework manager: holds the page's store, creates the page's
 * components and plugins (item.ItemData.components()), stacks the components' views into the
 * page's view, and finds a service among the page's parts by its type.
 */
package com.baidu.searchbox.feed.detail.arch

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import com.baidu.searchbox.feed.detail.livedata.LiveDataComponent
import com.baidu.searchbox.feed.detail.livedata.LiveDataPlugin
import item.ItemData
import lx.ArchStore

class ComponentArchManager {
    var pageStore: ArchStore? = null
        private set
    lateinit var context: Context
        private set
    lateinit var lifecycle: Lifecycle
        private set
    private val parts = mutableListOf<Any>()

    fun registerStore(store: ArchStore) {
        pageStore = store
    }

    fun bind(context: Context, lifecycle: Lifecycle, presenter: ItemData) {
        this.context = context
        this.lifecycle = lifecycle
        parts.addAll(presenter.components())
        presenter.content()?.let { parts.add(it) }
        for (part in parts) {
            when (part) {
                is LiveDataComponent -> {
                    part.manager = this
                    part.onCreate()
                    part.onInit()
                }
                is LiveDataPlugin -> {
                    part.manager = this
                    part.onCreate()
                }
            }
        }
    }

    fun createView(): View {
        val page = LinearLayout(context)
        page.orientation = LinearLayout.VERTICAL
        for (part in parts) {
            if (part is LiveDataComponent) {
                part.createView()?.let { page.addView(it) }
                part.onBind()
            }
        }
        return page
    }

    fun findService(clazz: Class<*>): Any? = parts.firstOrNull { clazz.isInstance(it) }

    fun <T> getService(clazz: Class<T>): T? = clazz.cast(findService(clazz))
}
