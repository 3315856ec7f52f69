/*
 * Stand-in for the host framework's badge widget (com.baidu.searchbox.ui.view): a TextView that shows a
 * count, capped as "99+" with the MAX_99 format.
 */
package com.baidu.searchbox.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class BadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    enum class Type { DOT, SMALL_TEXT, BIG_TEXT }

    enum class CountFormatType { MAX_99 }

    private var type = Type.SMALL_TEXT
    private var countFormatType: CountFormatType? = null

    fun setType(type: Type) {
        this.type = type
    }

    fun setCountFormatType(countFormatType: CountFormatType) {
        this.countFormatType = countFormatType
    }

    fun setBadgeCount(count: Int) {
        text = when {
            type == Type.DOT -> ""
            countFormatType == CountFormatType.MAX_99 && count > 99 -> "99+"
            else -> count.toString()
        }
    }
}
