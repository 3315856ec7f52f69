/*
 * Hands a linkage scroll layout the scroll offset of a web container's content view. The offset
 * reads 0 until bindContainer has been called.
 */
package com.baidu.newapp.browser.container.ui.nestedscroll

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import browser.container.BrowserContainer
import com.baidu.linkagescroll.LinkageScrollLayout

/**
 * The detail page's web part inside its linkage scroll layout: it holds the web container's view and
 * gives the layout the page's own scroll (the web view's), so the layout knows how far the page has
 * scrolled before the comment list.
 */
class LinkageWebViewLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), LinkageScrollLayout.LinkageChild {

    /**
     * Null until bindContainer is called; while it is null, the reported scroll is 0.
     */
    private var container: BrowserContainer? = null

    /** Links this layout with [container], whose view it already shows. */
    fun bindContainer(container: BrowserContainer) {
        this.container = container
    }

    /**
     * Reads the content view's scrollY at each call. With no container or no content view, this
     * gives 0.
     */
    override fun getLinkageScrollY(): Int = container?.getContentView()?.scrollY ?: 0
}
