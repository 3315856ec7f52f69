/*
 * Builds a horizontal bar with a like text that fills the spare width and a comment entry on the
 * right. The comment count is stored so that the entry's text can be rebuilt whenever the count or
 * the mode changes; showMode is the one place that writes that text. Colours are chosen by the
 * night-mode state when refreshTheme runs, which the constructor does once. Taps on the entry call
 * the listener set through setOnScrollToCommentList.
 */
package com.baidu.newapp.browser.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baidu.searchbox.skin.NightModeHelper
import com.wantalk.xiaoyan.R
import h5data.H5PageData

/**
 * The community detail page's bottom bar: the content's likes and its comment entry. While the page
 * is read ([BottomBarMode.CONTENT]) the entry shows the comment count, while the comments are shown
 * ([BottomBarMode.COMMENT]) it invites a comment; a tap on an enabled entry scrolls to the comment list.
 */
class CommunityBottomBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val likeView = TextView(context)
    private val commentView = TextView(context)
    private var scrollToCommentList: (() -> Unit)? = null
    /**
     * Kept apart from the text, so that switching back to CONTENT shows the last known count.
     */
    private var commentCount = 0

    var mode: BottomBarMode = BottomBarMode.CONTENT
        /**
         * Only switchMode changes it.
         */
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The padding is in raw pixels, not dp.
        setPadding(32, 24, 32, 24)
        addView(likeView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(commentView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // A tap does nothing until a listener is set. While the entry is disabled, the view takes
        // no clicks, so the listener is not called.
        commentView.setOnClickListener { scrollToCommentList?.invoke() }
        // Before any data arrives, the entry shows the count text for 0.
        showMode()
        refreshTheme()
    }

    fun setOnScrollToCommentList(listener: () -> Unit) {
        scrollToCommentList = listener
    }

    fun bindData(data: H5PageData) {
        // The like count is formatted into the detail_like_count string.
        likeView.text = resources.getString(R.string.detail_like_count, data.likeCount)
        setCommentCount(data.commentCount)
    }

    fun setCommentCount(count: Int) {
        commentCount = count
        // The text is rebuilt at once. In COMMENT mode the count is stored but not shown.
        showMode()
    }

    fun setCommentEnabled(enabled: Boolean) {
        commentView.isEnabled = enabled
        // A disabled entry is drawn at 40% opacity.
        commentView.alpha = if (enabled) 1f else 0.4f
    }

    fun switchMode(mode: BottomBarMode) {
        // Setting the current mode again does nothing.
        if (this.mode == mode) return
        this.mode = mode
        showMode()
    }

    private fun showMode() {
        // CONTENT puts the count into detail_comment_title. COMMENT shows detail_comment_write
        // with no number.
        commentView.text = if (mode == BottomBarMode.CONTENT) {
            resources.getString(R.string.detail_comment_title, commentCount)
        } else {
            resources.getString(R.string.detail_comment_write)
        }
    }

    fun refreshTheme() {
        // Night mode is read once per call, so the bar needs this called again after a theme
        // change.
        val night = NightModeHelper.isNightMode()
        setBackgroundColor(ContextCompat.getColor(context, if (night) R.color.detail_bottom_bar_night_bg else R.color.detail_bottom_bar_bg))
        // At night both texts are opaque white; by day they take the detail_text colour.
        val text = if (night) 0xFFFFFFFF.toInt() else ContextCompat.getColor(context, R.color.detail_text)
        likeView.setTextColor(text)
        commentView.setTextColor(text)
    }
}
