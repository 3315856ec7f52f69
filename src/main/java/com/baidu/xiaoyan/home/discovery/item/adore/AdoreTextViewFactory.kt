/*
 * Builds a new adore button for a discovery card on each invoke: a wrap-content, full-height
 * TextView with red centred text, the adore label and a leading hot icon on the tag background. A
 * click, passed through throttleClick, asks the AdoreComponent to fetch adore and then reports a
 * discover/adore stat event.
 */
package com.baidu.xiaoyan.home.discovery.item.adore

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baidu.xiaoyan.R
import component.ComponentContext
import stats.StatsReporter
import util.dpToPx as dp
import viewext.throttleClick as setDebounceClick

internal class AdoreTextViewFactory(
    private val item: ComponentContext,
    private val component: AdoreComponent
) : () -> TextView {

    override fun invoke(): TextView {
        return TextView(item.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            background = ContextCompat.getDrawable(item.context, R.drawable.discovery_card_tag_bg)
            setTextColor(ContextCompat.getColor(item.context, R.color.barrage_icon_color_red))
            compoundDrawablePadding = 3.dp().toInt()
            setPadding(14.dp().toInt(), 0, 14.dp().toInt(), 0)
            gravity = Gravity.CENTER
            // The size is raw pixels converted from dp, so unlike sp it ignores the user's font
            // scale setting.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 14.dp())
            setDebounceClick {
                component.fetchAdore()
                StatsReporter.report(source = "discover", type = "adore")
            }
            setText(item.context.getString(R.string.discovery_card_adore_text))
            setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(item.context, R.drawable.characters_rank_hot),
                null,
                null,
                null
            )
        }
    }
}
