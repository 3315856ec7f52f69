/*
 * A centred single-line text view that starts GONE. setAttention stores null as empty text, so
 * hasAttention is false for both null and empty notices, and the controller keys its visibility on
 * that.
 */
package com.baidu.xiaoyan.chat.landing.attention

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * The one-line notice above the chat page's input (e.g. what the character asks the user to mind);
 * hidden while it has nothing to say.
 */
class ChatLandingAttentionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        maxLines = 1
        visibility = GONE
    }

    fun setAttention(text: String?) {
        this.text = text.orEmpty()
    }

    fun hasAttention(): Boolean = !text.isNullOrEmpty()
}
