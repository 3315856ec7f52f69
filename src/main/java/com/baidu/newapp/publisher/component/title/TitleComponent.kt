/*
 * Hosts the title view and links it to the store. The view's length callback updates the empty
 * state, and ChunkCache state controls whether the title can be clicked and when its text is sent.
 * It also registers a KeyboardAdjuster on creation.
 */
package com.baidu.newapp.publisher.component.title

import com.baidu.searchbox.feed.detail.livedata.LiveDataComponent
import ii.ChunkCache
import app.listener.KeyboardEvents

class TitleComponent : LiveDataComponent() {

    var isEmpty = true
    /**
     * Lazy, so the view and its length listener are created on the first read of titleView.
     */
    private var titleViewLazy: Lazy<TitleView> = lazy(TitleViewFactory(this))

    val titleView : TitleView
        get() = titleViewLazy.value

    override fun getView() = titleView

    fun updateEmptyStatus(len: Int) {
        val empty = len == 0
        // Dispatches only when the state changes. Lengths 3 then 5 keep isEmpty false and send
        // nothing, while a later length of 0 sends EmptyStatusChanged(true).
        if (empty == isEmpty) {
            return
        }
        isEmpty = empty
        getStore()?.dispatch(TitleAction.EmptyStatusChanged(isEmpty))
    }

    override fun onBind() {
        super.onBind()
        getStore()?.findState(ChunkCache::class.java)?.apply {
            // The title is forced to be unclickable whenever input mode is false.
            inputMode.observe(this@TitleComponent) { isInputMode: Boolean ->
                titleView.setForceUnClickable(!isInputMode)
            }
            sendTitle.observe(this@TitleComponent) { _: Unit ->
                getStore()?.dispatch(TitleAction.SendData(titleView.title))
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        getServiceManager().getService(KeyboardEvents::class.java)?.addKeyboardListener(KeyboardAdjuster(this))
    }

}
