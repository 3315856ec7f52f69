/*
 * Extends the list content component so that signals move its RecyclerView: call, dismiss and
 * enter signals scroll relative to listState().value.curPos, a hide signal scrolls past an item
 * and then deletes it, and guide signals schedule or cancel a scroll-up hint. The handlers share
 * listState().value, which holds curPos and guideHandled, and the single guideRunnable, which is
 * posted to the RecyclerView. Subscriptions are registered in onInitialize, while the init block
 * runs during construction.
 */
package com.baidu.xiaoyan.home.discovery.content

import androidx.recyclerview.widget.RecyclerView
import app.pager2.PagerScrollListener
import chatconfig.ChatConfig
import component.ComponentContext
import app.config.flags.FeedTypeKt
import app.flow.state.ContentDelegate
import app.signal.CallSignal
import signal.GuideCancelSignal
import signal.GuideScrollSignal
import app.signal.DismissSignal
import app.signal.EnterSignal
import app.signal.HideSignal
import app.signal.KeyboardSignal
import template.ComponentRegistry
import com.baidu.newapp.list.container.flow.content.ContentComponent
import app.discovery.scroll.DiscoveryScrollController
import com.baidu.xiaoyan.home.discovery.item.guide.ScrollUpGuideComponent
import com.baidu.xiaoyan.home.discovery.item.guide.ScrollUpGuideView

/**
 * 发现页相对基类改造的内容组件
 * 注入滚动事件监听
 */

class DiscoveryContentComponent(componentContext: ComponentContext, tplRegister: ComponentRegistry) :
    ContentComponent(componentContext, tplRegister) {

    var guideShown = false
    val recyclerView: RecyclerView
        get() = listContainer().recyclerView
    /**
     * Built once, so every postDelayed and removeCallbacks call refers to the same instance;
     * removeCallbacks only drops posts of that exact Runnable.
     */
    val guideRunnable: Runnable by lazy {
        Runnable { recyclerView.smoothScrollBy(0, ScrollUpGuideComponent.guideHeight) }
    }

    override fun onInitialize() {
        super.onInitialize()
        subscribeScrollEvents()
        subscribeRefreshEvents()
        subscribeItemEvents()
        subscribeRemoveEvents()
        subscribeGuideEvents()
    }

    /**
     * Property initializers and init blocks run in declaration order, so this controller is
     * already built when the init block below calls attachScrollListener.
     */
    val guideController = DiscoveryScrollController(this)

    override fun createDelegate(): ContentDelegate {
        return ContentDelegate(componentContext, this)
    }

    override fun isGuideShown(): Boolean {
        return guideShown
    }

    init {
        // In the default feed mode, item animations are turned off and the guide is marked handled
        // at construction.
        if (FeedTypeKt.isFeedDefault()) {
            recyclerView.itemAnimator = null
            listState().value.guideHandled = true
            guideController.attachScrollListener()
        }
        // The group chat cards' member carousels follow the list's scroll.
        recyclerView.addOnScrollListener(PagerScrollListener())
    }

    override fun onCreate() {
        super.onCreate()
        // A guide view that has shown before marks the guide as handled again on each create.
        if (ScrollUpGuideView.hasShown()) {
            listState().value.guideHandled = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any guide scroll still pending, so it cannot fire after teardown.
        recyclerView.removeCallbacks(guideRunnable)
    }

    fun subscribeScrollEvents() {
        subscribe<Any?>(this, CallSignal::class).invoke {
            // Call moves to the item after the current one, while Dismiss returns to the current
            // one.
            recyclerView.smoothScrollToPosition(listState().value.curPos + 1)
        }
        subscribe<Any?>(this, DismissSignal::class).invoke {
            recyclerView.smoothScrollToPosition(listState().value.curPos)
        }
    }

    fun subscribeItemEvents() {
        subscribe<Any?>(this, EnterSignal::class).invoke {
            val size = recyclerView.adapter?.itemCount ?: 0
            // With itemCount 5, curPos 3 jumps to 4, but curPos 4 does nothing; a null adapter
            // counts as 0 items.
            if (size > listState().value.curPos + 1) {
                val targetPosition = listState().value.curPos + 1
                ChatConfig.reportPosition(targetPosition)
                recyclerView.scrollToPosition(targetPosition)
                // Reports the target position a second time once the jump has been laid out.
                recyclerView.post { ChatConfig.reportPosition(targetPosition) }
            }
        }
    }

    fun subscribeRemoveEvents() {
        subscribe<Int>(this, HideSignal::class).invoke {
            // The Int payload is the item's position: scroll past it, then let the listener remove
            // it.
            recyclerView.smoothScrollToPosition(it + 1)
            recyclerView.addOnScrollListener(RemoveItemOnScrollListener(it))

        }
    }

    /**
     *  Item 滑出屏幕后，删除item
     */
    private inner class RemoveItemOnScrollListener(private val position: Int) : RecyclerView.OnScrollListener() {
        /**
         * Removes itself on the first idle state, so each listener deletes at most one item.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Skips removal if the list has shrunk below the position since the signal.
                if (position < listAdapter().items.size) {
                    listAdapter().items.removeAt(position)
                    listAdapter().notifyItemRemoved(position)
                }
                recyclerView.removeOnScrollListener(this)
            }
        }
    }

    fun subscribeGuideEvents() {
        subscribe<Any?>(this, KeyboardSignal::class).invoke {
            guideController.resetLastVisiblePosition()
        }
    }

    fun subscribeRefreshEvents() {
        subscribe<Any?>(this, GuideScrollSignal::class).invoke {
            // Schedules two separate guide scrolls, each by guideHeight, 1000 ms and 3480 ms after
            // the signal.
            recyclerView.postDelayed(guideRunnable, 1000L)
            recyclerView.postDelayed(guideRunnable, 3480L)
        }

        subscribe<Any?>(this, GuideCancelSignal::class).invoke {
            // Cancels both pending guide scrolls at once, because they are the same Runnable.
            recyclerView.removeCallbacks(guideRunnable)
            listState().value.guideHandled = true
        }
    }

}
