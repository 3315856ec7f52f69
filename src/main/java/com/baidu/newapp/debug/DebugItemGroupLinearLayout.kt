/*
 * A LinearLayout for grouping debug rows that uses the debug popup item background and pads every
 * side by the dp_24 dimension.
 */
package com.baidu.newapp.debug

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.wantalk.xiaoyan.R

class DebugItemGroupLinearLayout
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    val items = mutableMapOf<Any, Any>()
    init {
            background = context.resources.getDrawable(R.drawable.debug_popup_item_bg)
        // getDimensionPixelSize turns the dimension into whole pixels, so one value serves all
        // four sides.
        val padding = context.resources.getDimensionPixelSize(R.dimen.dp_24)
        setPadding(padding, padding, padding, padding)
    }
}
