/*
 * Full-screen empty-state view for the chat history that starts hidden and is shown or hidden by
 * bus events. While attached to a window, it is registered on the default BdEventBus for
 * ChatItemEmptyVisibilityEvent. It unregisters on detach, so the bus releases it. Its button
 * passes taps to onClickListener when one is set.
 */
package com.baidu.xiaoyan.home.chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.searchbox.bdeventbus.BdEventBus
import app.chat.ChatItemView2
import app.chat.history.ChatItemEmptyAction
import app.chat.history.ChatItemEmptyVisibilityEvent
import com.baidu.xiaoyan.R

class ChatItemEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ChatItemView2 {

    private val btn by lazy { findViewById<TextView>(2131561354) }

    var onClickListener: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_chat_history_empty, this)
        // -1 is MATCH_PARENT for both width and height, so the view fills its parent.
        layoutParams = ViewGroup.LayoutParams(-1, -1)
        btn.setOnClickListener {
            onClickListener?.invoke()
        }
        // Stays hidden until a visibility event sets visible to true.
        visibility = View.GONE
    }

    override fun getView(): View {
        return this
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        BdEventBus.default.register(this, ChatItemEmptyVisibilityEvent::class.java, ChatItemEmptyAction(this))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        BdEventBus.default.unregister(this)
    }

    companion object {
        @JvmStatic
        fun handleVisibilityEvent(view: ChatItemEmptyView, event: ChatItemEmptyVisibilityEvent) {
            view.visibility = if (event.visible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}
