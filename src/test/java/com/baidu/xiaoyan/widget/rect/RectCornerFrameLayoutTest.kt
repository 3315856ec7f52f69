/*
 * Checks that RectCornerFrameLayout draws its rounded border only while the border is on. The test
 * draws the layout twice into a Canvas subclass that records the rectangle of every drawRoundRect
 * call.
 */
package com.baidu.xiaoyan.widget.rect

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View.MeasureSpec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RectCornerFrameLayoutTest {

    @Test
    fun theBorderIsDrawnOnlyWhileEnabled() {
        val layout = RectCornerFrameLayout(RuntimeEnvironment.getApplication())
        val exactly = MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY)
        layout.measure(exactly, exactly)
        // Measuring and laying out at 100×100 gives the border known bounds to compare against.
        layout.layout(0, 0, 100, 100)
        val borders = mutableListOf<RectF>()
        val canvas = object : Canvas() {
            // The rectangle is copied so that later changes to the passed instance cannot alter
            // what was recorded.
            override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) { borders += RectF(rect) }
        }
        layout.draw(canvas)
        layout.setBorder(false)
        layout.draw(canvas)
        // There must be exactly one rectangle. The first draw records the full 0..100 bounds, and
        // the draw after setBorder(false) records nothing.
        assertEquals(listOf(RectF(0f, 0f, 100f, 100f)), borders)
    }
}
