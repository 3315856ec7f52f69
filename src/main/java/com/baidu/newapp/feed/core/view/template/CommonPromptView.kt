package com.baidu.newapp.feed.core.view.template

import android.content.Context
import android.util.AttributeSet

/**
 * Adds nothing of its own. Every constructor argument goes straight to BaseCommonCardView.
 */
class CommonPromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0) : BaseCommonCardView(context, attrs, defStyle) {

}
