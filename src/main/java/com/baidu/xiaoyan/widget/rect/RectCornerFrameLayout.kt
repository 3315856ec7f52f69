/*
 * A FrameLayout that clips its children to rounded corners and strokes a border over them, each
 * switchable by styled attributes or setters. Both helpers are built lazily on the first draw that
 * needs them, taking cornerRadius as it stands at that moment.
 */
package com.baidu.xiaoyan.widget.rect

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout
import com.baidu.xiaoyan.R

import styleable.CharacterUser

import ui.corner.RoundClipper
import ui.corner.StrokeBorder

public class RectCornerFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var cornerEnabled: Boolean = true
    private var borderEnabled: Boolean = true

    /**
     * This resource default is always overwritten in init, where a missing attribute gives 0f.
     */
    public var cornerRadius: Float = resources.getDimension(R.dimen.volume_icon_size)
    private val cornerDrawer: RoundClipper by lazy(CornerDrawerFactory(context, this))
    private val rectBorder: StrokeBorder by lazy(RectBorderFactory(context, this))

    init {
        val a = context.theme.obtainStyledAttributes(attrs, CharacterUser.rectCornerAttrs, 0, 0)
        try {
            // Styled attribute indices: 1 = corner, 0 = border, 2 = corner radius
            cornerEnabled = a.getBoolean(1, true)
            borderEnabled = a.getBoolean(0, true)
            cornerRadius = a.getDimension(2, 0f)
        } finally {
            a.recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        if (canvas == null) return
        if (cornerEnabled) {
            // Clipping before super.dispatchDraw confines the children; the border is drawn after
            // them, so it sits on top.
            cornerDrawer.clipToBounds(canvas, measuredWidth, measuredHeight)
        }
        super.dispatchDraw(canvas)
        if (borderEnabled) {
            rectBorder.drawBorder(canvas, measuredWidth, measuredHeight)
        }
    }

    public fun setBorder(enabled: Boolean) {
        // Read on the next dispatchDraw; no redraw is requested here.
        borderEnabled = enabled
    }

    public fun setCorner(enabled: Boolean) {
        cornerEnabled = enabled
    }
}
