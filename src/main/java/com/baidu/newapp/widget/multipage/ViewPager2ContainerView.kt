/*
 * Builds a ViewPager2 in code and hosts it at full size; callers configure it through the public
 * viewPager2 property.
 */
package com.baidu.newapp.widget.multipage

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2

/**
 * A frame that holds one horizontal ViewPager2 filling it, so several pages can show side by side.
 */
class ViewPager2ContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val viewPager2: ViewPager2 = ViewPager2(context)

    init {
        // Turned off so the pager is not clipped to its own bounds when it draws.
        clipChildren = false
        addView(viewPager2, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
