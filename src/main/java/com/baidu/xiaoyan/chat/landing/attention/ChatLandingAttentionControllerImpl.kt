/*
 * Shows or hides a lazily built notice view from two inputs: a shown flag set by showAttention and
 * hideAttention, and whether the view currently has text. Every change goes through refresh, so
 * the view is visible only while both hold. The lifecycle callbacks do nothing.
 */
package com.baidu.xiaoyan.chat.landing.attention

import android.view.View
import app.lifecycle2.LifecycleCallbacks
import com.baidu.xiaoyan.chat.landing.presenter.AbsChatLandingPresenterImpl

/**
 * The chat page's notice above the input, for one input mode (the page keeps one for text and one
 * for voice): shown while its mode is up and it has a notice.
 */
class ChatLandingAttentionControllerImpl(private val presenter: AbsChatLandingPresenterImpl) : LifecycleCallbacks {

    private val view by lazy { ChatLandingAttentionView(presenter.context) }
    private var shown = false

    fun attentionView(): ChatLandingAttentionView = view

    fun showAttention() {
        shown = true
        refresh()
    }

    fun hideAttention() {
        shown = false
        refresh()
    }

    /** The notice to show; null takes it away. */
    fun updateAttention(info: String?) {
        view.setAttention(info)
        refresh()
    }

    private fun refresh() {
        // For example, a shown controller with an empty notice stays GONE until updateAttention
        // gives it text.
        view.visibility = if (shown && view.hasAttention()) View.VISIBLE else View.GONE
    }

    override fun onCreate() {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onDestroy() {}
}
