/*
 * Stand-in for the host's linkage scroll library (com.baidu.linkagescroll): a vertical scroll layout
 * that stacks its children (a page that fills the screen, then the views added below it, such as a
 * comment list) and tells its listeners where it stands: its whole scroll, the page's own scroll
 * (a child that is a [LinkageChild] gives it) and whether it reached its end. It scrolls to a view below
 * the page only once its children are said to be ready.
 */
package com.baidu.linkagescroll

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView

class LinkageScrollLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ScrollView(context, attrs) {

    /** A child whose own content scrolls (a web page). */
    interface LinkageChild {
        fun getLinkageScrollY(): Int
    }

    fun interface OnLinkageScrollListener {
        fun onScroll(totalScrollY: Int, childScrollY: Int, scrollToEnd: Boolean)
    }

    private val stack = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val listeners = ArrayList<OnLinkageScrollListener>()
    private var childrenReady = true
    var tapInterceptFlingEnabled = false
        private set

    init {
        super.addView(stack, -1, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    // Every view added (from a layout too) goes into the stack.
    override fun addView(child: View) = addView(child, -1, ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

    override fun addView(child: View, index: Int) = addView(child, index, ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

    override fun addView(child: View?, params: ViewGroup.LayoutParams) {
        if (child != null) addView(child, -1, params)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        stack.addView(child, index, LinearLayout.LayoutParams(params.width, params.height))
        fitFirstChild(height)
    }

    override fun removeView(view: View?) {
        stack.removeView(view)
    }

    /** The stacked views, the page first. */
    fun stackedChildren(): List<View> = (0 until stack.childCount).map { stack.getChildAt(it) }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitFirstChild(h)
    }

    /** The page fills the layout's height. */
    private fun fitFirstChild(h: Int) {
        val first = stack.getChildAt(0) ?: return
        if (h > 0 && first.layoutParams.height != h) {
            first.layoutParams = first.layoutParams.apply { height = h }
        }
    }

    fun refreshChildren() {
        fitFirstChild(height)
        stack.requestLayout()
    }

    fun setIsChildrenReady(ready: Boolean) {
        childrenReady = ready
    }

    fun setTapInterceptFlingEnabled(enabled: Boolean) {
        tapInterceptFlingEnabled = enabled
    }

    fun addScrollListener(listener: OnLinkageScrollListener) {
        listeners.add(listener)
    }

    /** Scrolls to the view below the page, [offset] pixels short of its top (once the children are ready). */
    fun scrollToTarget(offset: Int) {
        val target = stack.getChildAt(1) ?: return
        if (!childrenReady) return
        scrollTo(0, (target.top - offset).coerceAtLeast(0))
    }

    fun resetScroll() {
        scrollTo(0, 0)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val childScroll = (stack.getChildAt(0) as? LinkageChild)?.getLinkageScrollY() ?: 0
        val atEnd = !canScrollVertically(1)
        listeners.forEach { it.onScroll(childScroll + t, childScroll, atEnd) }
    }
}
