/*
 * Extends MultiTabView so tab titles animate while a page scrolls. onPageScrolled returns at once
 * unless lottieEnabled is set. For an image LottieTabView it defers to updateImageTabState.
 * Otherwise it maps the scroll offset to a transition value that drives the title font size,
 * vertical shift, color, weight and animation progress.
 */
package com.baidu.newapp.widget.multitab.lottie

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import com.baidu.newapp.widget.multitab.MultiTabView
import views.ViewUtils

class LottieMultiTabView : MultiTabView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Children are not clipped, so tabs moved by translationY can draw outside the container's
        // bounds.
        multiItemContainerView.clipChildren = false
        multiItemContainerView.clipToPadding = false
    }

    private var lottieEnabled: Boolean = false

    private var indicatorWidth = -1

    private var indicatorHeight = -1

    private var indicatorTranslationX = 0f

    private var indicatorTranslationY = 0f

    fun setLottieIndicatorSize(width: Int, height: Int) {
        indicatorWidth = width
        indicatorHeight = height
    }

    fun setLottieIndicatorTranslation(x: Float, y: Float) {
        indicatorTranslationX = x
        indicatorTranslationY = y
    }


    override fun onPageScrolled(position: Int, positionOffset: Float) {
        if (!lottieEnabled) {
            return
        }

        (getTabView(position) as? LottieTabView)?.let { tabView ->
            if (tabView.imageTab) {
                tabView.updateImageTabState()
                return
            }

            val tab = tabView.titleView

            // 滑动偏移超过 0.2 后才开始过渡
            var offset = positionOffset * 1.25f - 0.25f
            offset = 0f.coerceAtLeast(offset)
            // Linear blend from the selected to the unselected size, e.g. 20 px and 16 px at
            // offset 0.5 gives 18 px.
            var fontSize: Float =
                tabView.selectedTabTextSize * (1f - offset) + tabView.unselectedTabTextSize * (offset)
            // The size check uses the fields inherited from MultiTabView, not tabView's. The shift
            // shrinks to 0 as offset reaches 1.
            tabView.translationY =
                if (selectedTabTextSize != unselectedTabTextSize) resources.getDimension(
                    R.dimen.material_home_tab_lottie_translation_y
                ) * (1f - offset) else 0f
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)

            // Text 选中/未选中时的颜色/样式
            if (offset < 0.5) {
                ViewUtils.setTextColorRes(tab, R.color.home_page_tab_color_selected)
                tab.setTypeface(Typeface.DEFAULT_BOLD)
            } else {
                ViewUtils.setTextColorRes(tab, R.color.home_page_tab_color_unselected)
                tab.setTypeface(Typeface.DEFAULT)
            }

            // Progress runs from 1 down to 0 as offset rises.
            tabView.setAnimProgress(1f - offset)
        }
    }
}
