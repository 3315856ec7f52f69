/*
 * Provides an invisible, zero-size placeholder view that can be replaced by another view it holds
 * only by weak reference. bindView records the view and, if the stub already sits in a ViewGroup,
 * swaps itself out for that view at the same index. Once a view is recorded, visibility changes go
 * to that view instead of the stub.
 */
package com.baidu.newapp.flow.ui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference

class ComponentViewStub @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): View(context, attrs, defStyleAttr) {
    private var viewRef: WeakReference<View>? = null

    private var extras = mutableMapOf<Any, Any>()

    init {
        // The stub starts hidden and skips drawing, so it takes no layout space and no draw passes
        // until it is replaced.
        this.visibility = View.GONE
        this.setWillNotDraw(true)
    }

    internal fun resolveView(): View? {
        val parent = this.parent
        var view: View? = null
        if (parent is ViewGroup) {
            view = viewRef?.get()
            if (view != null) {
                this.replaceWithView(view, parent)
            }
        }
        return view
    }

    internal fun bindView(view: View) {
        this.setView(view)
        this.resolveView()
    }

    // Puts the view into this stub's place in the parent, taking over its layout params and id.
    private fun replaceWithView(view: View, viewGroup: ViewGroup) {
        val ix = viewGroup.indexOfChild(this)
        // removeViewInLayout drops the stub without asking for a layout, and the addView that
        // follows does ask for one.
        viewGroup.removeViewInLayout(this)
        val layoutParams = this.layoutParams
        if (layoutParams != null) {
            viewGroup.addView(view, ix, layoutParams)
        } else {
            viewGroup.addView(view, ix)
        }

        if (this.id != NO_ID) {
            view.id = this.id
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        this.setMeasuredDimension(0, 0)
    }

    override fun dispatchDraw(canvas: Canvas?) {}

    override fun onDraw(canvas: Canvas?) {

    }

    fun setView(view: View) {
        // Only the first view is kept and later calls are ignored, so a stub binds at most one
        // view.
        if (viewRef == null) {
            viewRef = WeakReference(view)
        }
    }

    override fun setVisibility(visibility: Int) {
        // Once a view is recorded, the visibility goes to that view if it is still alive, and the
        // stub's own visibility stays unchanged.
        if (viewRef != null) {
            viewRef?.get()?.visibility = visibility
        } else {
            super.setVisibility(visibility)
            if (visibility == View.VISIBLE || visibility == View.INVISIBLE) {
                this.resolveView()
            }
        }
    }
}
