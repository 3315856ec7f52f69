package com.baidu.xiaoyan.home.chat

import android.content.Context
import android.util.AttributeSet

/**
 * The chat list's row of the app's official character, shown at the top of the list.
 */
class ChatItemOfficeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChatRowView(context, attrs, defStyleAttr)
