/*
 * An abstract row that inflates the chat history layout into itself and is filled by setData from
 * a BotMessage whose config is a ChatListItem. It keeps the last model and position so its own
 * click handler can report them to the listener set through the two-argument setOnClickListener.
 */
package com.baidu.xiaoyan.home.chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.ChatItemView2
import app.chat.history.ChatListItem
import com.baidu.xiaoyan.R
import com.facebook.drawee.view.SimpleDraweeView
import model.BotMessage

/**
 * A row of the chat list: the character's avatar, name, last message and the
 * count of unread messages; a pinned chat has its own background.
 */
abstract class ChatRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ChatItemView2 {

    private val avatar by lazy { findViewById<SimpleDraweeView>(R.id.chat_item_avatar) }
    private val name by lazy { findViewById<TextView>(R.id.chat_item_name) }
    private val lastMessage by lazy { findViewById<TextView>(R.id.chat_item_last_message) }
    private val unread by lazy { findViewById<TextView>(R.id.chat_item_unread) }

    private var model: BotMessage? = null
    private var position = 0
    private var clickListener: ((BotMessage, Int) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_history_item_view, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // super's listener is used because this class's setOnClickListener only stores a lambda. A
        // tap before setData, or before a listener is set, does nothing.
        super.setOnClickListener { model?.let { clickListener?.invoke(it, position) } }
    }

    override fun getView(): View = this

    fun setData(model: BotMessage, position: Int) {
        this.model = model
        this.position = position
        // A config that is not a ChatListItem stops here, after model and position are stored. The
        // row then keeps its old texts but reports the new model on tap.
        val item = model.config as? ChatListItem ?: return
        if (item.avatarUrl.isNotEmpty()) avatar.setImageURI(item.avatarUrl)
        name.text = item.characterName
        lastMessage.text = item.lastMessage
        unread.visibility = if (item.unreadMsgNum > 0) View.VISIBLE else View.GONE
        unread.text = item.unreadMsgNum.toString()
        setBackgroundResource(if (item.isTop) R.drawable.chat_item_top_bg else R.drawable.chat_item_bg)
    }

    /** Told the row's model and position when the row is tapped. */
    fun setOnClickListener(listener: ((BotMessage, Int) -> Unit)?) {
        clickListener = listener
    }
}
