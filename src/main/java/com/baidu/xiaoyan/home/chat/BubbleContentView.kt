/*
 * Shows the pin/unpin and delete actions for one chat history entry and reports taps to
 * bubbleViewListener. setData picks the pin label and icon from the item's pinned flag and stores
 * the message and position. Each click sends these along with action code 0 or 1. Before setData
 * runs, a tap reports a null message and position 0.
 */
package com.baidu.xiaoyan.home.chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.xiaoyan.R
import model.BotMessage
import app.chat.history.ChatListItem

class BubbleContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    interface BubbleViewListener {

        // action: 0 = top, 1 = delete
        fun onAction(action: Int, message: BotMessage?, position: Int)
    }

    /**
     * These lookups are lazy, so they resolve only on first use, which happens in init after the
     * layout has been inflated.
     */
    private val topRoot by lazy { findViewById<RelativeLayout>(2131561382) }
    private val topText by lazy { findViewById<TextView>(2131561389) }
    private val topImage by lazy { findViewById<ImageView>(2131561381) }
    private val deleteRoot by lazy { findViewById<RelativeLayout>(2131559266) }

    private var model: BotMessage? = null
    private var position = 0

    var bubbleViewListener: BubbleViewListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_content_top_delete_view, this)
        topRoot.setOnClickListener {
            bubbleViewListener?.onAction(0, model, position)
        }
        deleteRoot.setOnClickListener {
            bubbleViewListener?.onAction(1, model, position)
        }
    }

    /**
     * Requires model.config to be a ChatListItem, or the cast throws ClassCastException. For an
     * item that is already pinned, the label and icon offer to cancel pinning.
     */
    fun setData(model: BotMessage, position: Int) {
        if ((model.config as ChatListItem).isTop) {
            topText.text = resources.getString(R.string.chat_history_top_text_cancel)
            topImage.setImageResource(R.drawable.icon_chat_canceltop)
        } else {
            topText.text = resources.getString(R.string.chat_history_top_text)
            topImage.setImageResource(R.drawable.icon_chat_top)
        }
        // The click listeners read these fields at tap time, so a reused view reports whichever
        // item was bound to it last.
        this.model = model
        this.position = position
    }
}
