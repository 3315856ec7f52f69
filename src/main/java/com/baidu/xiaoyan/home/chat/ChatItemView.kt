package com.baidu.xiaoyan.home.chat

import android.content.Context
import android.util.AttributeSet

/**
 * The chat list's row of a character the user collected or chatted with; it can be pinned or deleted.
 */
class ChatItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChatRowView(context, attrs, defStyleAttr)
