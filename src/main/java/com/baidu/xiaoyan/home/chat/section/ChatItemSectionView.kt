/*
 * Shows a chat section header as a bold title inside a FrameLayout row. The title TextView is
 * built and attached on its first use, which normally happens in bindItem. bindItem copies the
 * section's title and bottom margin onto that TextView, and getView hands the row itself to
 * ChatItemView2 callers.
 */
package com.baidu.xiaoyan.home.chat.section

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baidu.xiaoyan.R
import app.chat.ChatItemView2
import chat.section.ChatItemSection

class ChatItemSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    param: Int = 0
): FrameLayout(context, attrs, param), ChatItemView2 {

    /**
     * Lazy creation means the row stays empty until the text view is first read.
     */
    private val textView by lazy {
        TextView(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                    resources.getDimensionPixelSize(R.dimen.chat_width),
                    resources.getDimensionPixelSize(R.dimen.edge_size)
            )
            (layoutParams as ViewGroup.MarginLayoutParams).marginStart = resources.getDimensionPixelSize(R.dimen.edge_size)
            setTypeface(null, Typeface.BOLD)
            setTextColor(ContextCompat.getColor(context, R.color.ying_xue))
            // Uses pixel units because getDimensionPixelSize has already converted the dimension,
            // so it is not scaled a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_size_xss).toFloat())
            // TextView has no addView, so this call goes to the enclosing FrameLayout and adds the
            // text view to it.
            addView(this)
        }
    }

    fun bindItem(item: ChatItemSection) {
        textView.text = item.title
        // Non-margin layout params are replaced by null, as the margin can't be applied to them
        val params = textView.layoutParams as? ViewGroup.MarginLayoutParams
        params?.bottomMargin = item.marginBottom
        // Setting the params again asks for a new layout, so the changed bottom margin is applied.
        textView.layoutParams = params
    }

    override fun getView(): ChatItemSectionView {
        return this
    }

}
