/*
 * Builds the cancel-adore icon button for a discovery card: a fixed 46 by 30 dp ImageView with 7
 * dp padding on each side, which leaves the icon 32 by 16 dp, on the tag background. A click,
 * passed through throttleClick, asks the AdoreComponent to show its cancel menu.
 */
package com.baidu.xiaoyan.home.discovery.item.adore

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.baidu.xiaoyan.R
import component.ComponentContext
import util.dpToPx as dp
import viewext.throttleClick as setDebounceClick

internal class AdoreImageViewFactory(
    private val item: ComponentContext,
    private val component: AdoreComponent
) : () -> ImageView {

    override fun invoke(): ImageView {
        return ImageView(item.context).apply {
            layoutParams = ViewGroup.LayoutParams(46.dp().toInt(), 30.dp().toInt())
            setPadding(7.dp().toInt(), 7.dp().toInt(), 7.dp().toInt(), 7.dp().toInt())
            background = ContextCompat.getDrawable(item.context, R.drawable.discovery_card_tag_bg)
            setImageResource(R.drawable.discover_cancel_adore_icon)
            // Starts hidden; this factory never shows it, so the view's holder must.
            visibility = View.GONE
            setDebounceClick {
                component.showCancelMenu()
            }
        }
    }
}
