/*
 * Sizes and positions a view for three screen types. The type comes from the ratio of usable width
 * to usable height, where usable means the real screen size minus the title, bottom safe margin
 * and side margins.
 */
package app.layout.screen

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.overlay.ViewListenerHolder
import com.baidu.android.util.devices.DeviceUtils.ScreenInfo as OnScreenInfo
import com.wantalk.xiaoyan.R

fun View.applyScreenLayout() {
    when (getScreenType(context)) {
        1 -> {
            // For example, a content height of 1000 gives a width of 462 and a height of 940,
            // centred horizontally.
            layoutParams = FrameLayout.LayoutParams((getContentHeight(context) * 0.46232876f).toInt(),
                    (getContentHeight(context) * 0.46232876f / 0.49168646f).toInt()).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }

        2 -> {
            // For example, a width of 470 and a height of 1000 give 470/0.46232876 ≈ 1016.6, so
            // translationY ≈ -8.3.
            translationY = (getContentHeight(context) -
                    getContentWidth(context) / 0.46232876f) / 2
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT).let {
                layoutParams = it
            }
        }

        3 -> {
            // For example, a content width of 500 gives a height of about 1081.
            FrameLayout.LayoutParams(getContentWidth(context),
                    (getContentWidth(context) / 0.46232876f).toInt()).let {
                layoutParams = it
            }
        }
    }
}

fun View.applyGravity() {
    // Type 1 reports the content height with centre gravity. Types 2 and 3 report the content
    // width with bottom or top gravity.
    when (getScreenType(context)) {
        1 -> ViewListenerHolder.INSTANCE.getViewListener().onLayoutChanged(this, 1080, 2336,
                getContentHeight(context), Gravity.CENTER)
        2 -> ViewListenerHolder.INSTANCE.getViewListener().onLayoutSettled(this, 1080,
                2336, getContentWidth(context), Gravity.BOTTOM)
        3 -> ViewListenerHolder.INSTANCE.getViewListener().onLayoutSettled(this, 1080,
                2336, getContentWidth(context), Gravity.TOP)
    }
}

// Screen type from the content's width/height ratio: 1 for the tallest screens, 3 for the widest.
fun getScreenType(context: Context): Int {
    // For example, a width of 480 and a height of 1000 give 0.48, which is type 3.
    val ratio = getContentWidth(context) / getContentHeight(context).toFloat()
    return when {
        ratio > 0.478f -> 3
        ratio > 0.4623f -> 2
        else -> 1
    }
}

fun getContentHeight(context: Context): Int {
    return OnScreenInfo.getRealScreenHeight(context) - context.resources.getDimension(R.dimen.sufing_guide_title_height).toInt() -
            context.resources.getDimension(R.dimen.sufing_guide_bottom_safe_margin).toInt()
}

fun getContentWidth(context: Context): Int {
    return OnScreenInfo.getRealScreenWidth(context) - context.resources.getDimension(R.dimen.sufing_guide_margin).toInt() * 2
}
