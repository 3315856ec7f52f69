/*
 * Shows text folded to a small line limit with a button that expands it to a larger limit and
 * folds it back. setText stores the content and folds it. collapse and expand set the line limit,
 * restore the full content and post ellipsize. ellipsize runs after layout, trims the cut-off text
 * so the button and "..." fit, and places or hides the button. The ellipsized flag is set only
 * while folded and gates every toggle, so text that fits when folded never expands.
 */
package com.baidu.xiaoyan.widget

import android.content.Context
import android.text.Layout
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.baidu.android.util.devices.DeviceUtils

import helper.AgreementIconHelper
import com.baidu.xiaoyan.R

class CollapsableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var contentView: TextView? = null

    /**
     * Only collapse and expand read these limits, so a change here shows at the next toggle or at
     * setText with new content.
     */
    private var maxLineWhenExpanded = 8
    private var maxLineWhenFolded = 2
    /**
     * Full text as last set; the text view may hold a trimmed copy, so each refresh restores from
     * here.
     */
    private var content: CharSequence = ""

    private var expandButton: TextView? = null

    private var rootView: View = LayoutInflater.from(context).inflate(R.layout.collapsable_text_view, this)
    private var expanded = false
    /**
     * Written by ellipsize only while the text view's limit equals the folded count, so in
     * expanded state it keeps the folded result.
     */
    private var ellipsized = false

    private var expandListener: ExpandClickListener? = null

    interface ExpandClickListener {
        fun onExpand()
        fun onCollapse()
    }

    init {
        contentView = rootView.findViewById(R.id.collapsable_tv_text)
        contentView?.apply {
            if (DeviceUtils.OSInfo.hasOreo()) {
                justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
            }
        }
        expandButton = rootView.findViewById(R.id.collapsable_btn_text)
        AgreementIconHelper.attach(this, expandButton)
        expandButton?.setOnClickListener(this)
        contentView?.setOnClickListener(this)
    }

    private fun collapse() {
        contentView?.maxLines = maxLineWhenFolded
        refreshContent()
        expanded = false
        expandButton?.text = context.resources.getString(R.string.recognize_expand)
    }

    private fun expand() {
        contentView?.maxLines = maxLineWhenExpanded
        refreshContent()
        expanded = true
        expandButton?.text = context.resources.getString(R.string.recognize_collapse)
        expandButton?.visibility = View.VISIBLE
    }

    private fun refreshContent() {
        contentView?.text = content
        contentView?.apply {
            // ellipsize needs the text view's layout for the new text and limit, so it is posted
            // to run after layout; if there is still no layout it does nothing.
            post { ellipsize(this, this@CollapsableTextView) }
        }
    }


    override fun onClick(view: View?) {
        if (view?.id != R.id.collapsable_tv_text && view?.id != R.id.collapsable_btn_text) {
            return
        }
        // Text that was not cut off when folded has no toggle, and clicks on it are ignored.
        if (!ellipsized || contentView == null) {
            return
        }

        // The listener hears of the change before the line limit and button label are switched.
        if (expanded) {
            expandListener?.onCollapse()
            collapse()
        } else {
            expandListener?.onExpand()
            expand()
        }
    }

    /**
     * 设置展开折叠状态变化监听器。
     */
    fun setExpandBtnClickListener(listener: ExpandClickListener) {
        this.expandListener = listener
    }


    /**
     * 设置文字颜色
     *
     * @param color 文字颜色
     */
    fun setTextColor(color: Int) {
        contentView?.setTextColor(color)
    }

    /**
     * 设置文字大小
     *
     * @param sp 文字大小
     */
    fun setTextSize(sp: Float) {
        // The value is applied in pixels.
        contentView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp)
    }

    /**
     * 设置展开按钮字体颜色
     *
     * @param color 展开按钮字体颜色
     */
    fun setExpandBtnTextColor(color: Int) {
        expandButton?.setTextColor(color)
    }

    /**
     * 设置展开按钮字体大小
     *
     * @param sp 展开按钮字体大小
     */
    fun setExpandBtnTextSize(sp: Float) {
        expandButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp)
    }

    /**
     * 设置展开状态文本行数
     *
     * @param maxLineWhenExpanded 展开状态文本行数
     */
    fun setMaxLineWhenExpanded(maxLineWhenExpanded: Int) {
        this.maxLineWhenExpanded = maxLineWhenExpanded
    }

    /**
     * 设置折叠状态文本行数
     *
     * @param maxLineWhenFolded 折叠状态文本行数
     */
    fun setMaxLineWhenFolded(maxLineWhenFolded: Int) {
        this.maxLineWhenFolded = maxLineWhenFolded
    }

    /**
     * 设置文本内容
     *
     * @param charSequence 文本内容
     */
    fun setText(charSequence: CharSequence) {
        // Blank input is ignored and the previous content stays shown.
        if (charSequence.isBlank()) {
            return
        }
        // Setting the same content again is skipped, so an expanded view is not folded back.
        if (charSequence != content) {
            content = charSequence
            collapse()
        }
    }

    companion object {
        private fun ellipsize(tv: TextView, contentView: CollapsableTextView) {
            val layout = tv.layout ?: return
            // Number of characters the last visible line cut off; zero means everything fits in
            // the current limit.
            val ellipsisCount = layout.getEllipsisCount(tv.lineCount - 1)
            if (tv.maxLines == contentView.maxLineWhenFolded) {
                contentView.ellipsized = ellipsisCount > 0
            }
            if (contentView.ellipsized) {
                var maxLineWidth = 0f
                for (i in 0 until tv.lineCount) {
                    maxLineWidth = tv.layout.getLineWidth(i).coerceAtLeast(maxLineWidth)
                }

                //正向计算溢出的文字
                val lastLineWidth = tv.layout.getLineWidth(tv.lineCount - 1)
                // Index in the full content where the shown text ends.
                val endPosition = tv.text.length - ellipsisCount
                var msg =
                    contentView.content.subSequence(endPosition + 0, endPosition)
                var expandTvWidth = 0f
                var removeLen = 0
                //避免展开按钮会遮挡到文字的情况，需要计算展开按钮的宽和添加省略号的宽度
                val collapseBtn = contentView.expandButton
                collapseBtn?.apply {
                    expandTvWidth = width.toFloat()
                    val gapTextWidth = collapseBtn.paint.measureText("...")
                    // Drops characters from the end until the last line, minus the dropped text,
                    // plus the button and "..." fits the view's width. For example, a 300 px line,
                    // a 60 px button and a 20 px "..." in a 360 px view give 380, so characters
                    // are removed. If two removed characters measure 24 px, the sum is 356 and the
                    // loop stops with removeLen 2.
                    while (lastLineWidth + expandTvWidth - collapseBtn.paint.measureText(msg.toString()) + gapTextWidth >= contentView.width) {
                        removeLen++
                        msg = contentView.content.subSequence(endPosition - removeLen, endPosition)
                    }
                }


                //倒计算文字，当布局文字显示全部时，若展开按钮挡到了，则需要给文字末尾加个换行，避免最后一个字无法显示的问题
                if (ellipsisCount == 0 && removeLen > 0) {
                    tv.text = TextUtils.concat(contentView.content, "\n")
                } else {
                    // Keeps the content up to the cut point, minus the removed characters. For
                    // example, length 120 with 15 cut off and 2 removed keeps 103 characters and
                    // adds "...".
                    var newText =
                        contentView.content.subSequence(0, tv.text.length - ellipsisCount - removeLen)
                    if (removeLen > 0) {
                        newText = TextUtils.concat(newText, "...")
                    }
                    tv.text = newText
                }
                contentView.expandButton?.visibility = View.VISIBLE
                if (DeviceUtils.OSInfo.hasOreo()) {
                    contentView.contentView?.apply {
                        // Shifts the button left by the unused width, but never right. Lines at
                        // most 280 px wide in a 320 px text view give -40. A full-width line gives
                        // 0.
                        contentView.expandButton?.translationX =
                            (maxLineWidth - width).coerceAtMost(0f)
                    }
                }
            } else {
                // Nothing was cut off when folded, so the full content is shown and the button is
                // removed from layout.
                contentView.contentView?.text = contentView.content
                contentView.expandButton?.visibility = View.GONE
            }
        }
    }

}
