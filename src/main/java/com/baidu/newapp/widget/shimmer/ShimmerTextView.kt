/*
 * Draws text with an optional gradient band composited over it: each frame renders the text into
 * an offscreen layer, then paints the rectangle in `rect` with SRC_IN so colour lands only on text
 * pixels. The band is drawn only while `animatorSet` reports started, and `paint` must exist,
 * which first happens in `onMeasure`. `setUiResource` cancels and replaces the animator set, which
 * stops the band.
 */
package com.baidu.newapp.widget.shimmer

import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import display.DisplayUtils
import debug.DebugConfig

class ShimmerTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatTextView(
    context, attrs, defStyleAttr
) {

    /**
     * Fallback colour resources, used when the config supplies none; four entries pair with the
     * four stops below.
     */
    private val gradientColorResIds = intArrayOf(
        R.color.package_normal_2_gradient_1,
        R.color.package_normal_2_gradient_2,
        R.color.package_normal_2_gradient_3,
        R.color.package_normal_2_gradient_4
    )

    /**
     * Android gradient shaders require positions and colours to have equal length when both are
     * given.
     */
    private val gradientPositions = floatArrayOf(
        0.00f, 0.32f, 0.68f, 1.00f
    )

    private val gradientColors = mutableListOf<Int>()

    private fun getGradientColorsByResIds(): IntArray {
        // The list is reused, so clearing it stops repeated calls from accumulating colours.
        gradientColors.clear()
        val colorIds = config.gradientColorsResId ?: gradientColorResIds
        colorIds.forEach {
            gradientColors.add(context.resources.getColor(it))
        }
        return gradientColors.toIntArray()
    }

    private var animatorSet = AnimatorSet()

    /**
     * 扫描线条渲染的绘制的范围
     */
    private var rect = RectF()

    /**
     * 扫描线条渲染的宽度
     */
    private var shimmerWidth: Float = DisplayUtils.dpToPx(70)

    /**
     * 扫描线条的Paint
     */
    private var paint: Paint? = null

    private var isAnimating = false

    /* xfermode 扫描之前的图像 */
    private var xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

    /**
     * @param animDuration 扫描动效时长
     * @param repeatCount 循环次数
     * @param isOblique 是否倾斜渲染颜色线条
     * @param gradientColorsResId 渐变的颜色
     * @param gradientPositions 渐变的位置
     * @param onAnimEnd 扫描动效结束的回调
     * @param onAnimStart 扫描动效开始的回调
     */
    data class Config(
        val animDuration: Long = 1500,
        val repeatCount: Int = 0,
        val isOblique: Boolean = false,
        val gradientColorsResId: IntArray? = null,
        val gradientPositions: FloatArray? = null,
        val onAnimStart: (() -> Unit)? = null,
        val onAnimEnd: (() -> Unit)? = null
    )

    private var config: Config = Config(
        animDuration = 1500,
        repeatCount = 0,
        gradientColorsResId = gradientColorResIds,
        gradientPositions = gradientPositions
    )

    override fun onDraw(canvas: Canvas) {
        // 记录原来的绘制内容, 从而叠加线条渲染效果
        val sc = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.onDraw(canvas)
        if (animatorSet.isStarted) {
            // The xfermode is set only around this draw and cleared afterwards, so other uses of
            // the paint draw normally.
            paint?.xfermode = xfermode
            try {
                paint?.let {
                    canvas.drawRect(rect, it)
                }
            } catch (e: Exception) {
                if (DebugConfig.isDebug()) {
                    e.printStackTrace()
                }
            }
            paint?.xfermode = null
        }
        canvas.restoreToCount(sc)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Created once; until the first measure `paint` is null and `onDraw` skips the band.
        if (paint == null) {
            paint = Paint()
            paint?.isAntiAlias = true
            paint?.style = Paint.Style.FILL
        }
    }

    /**
     * 设置 SetTextAnimator. 重置文字的动画效果。
     */
    fun setUiResource() {
        // 取消所有扫描动效
        animatorSet.cancel()
        // 清空
        animatorSet = AnimatorSet()
        // A fresh set is never started, so `onDraw` stops drawing the band.
        isAnimating = false
    }

}
