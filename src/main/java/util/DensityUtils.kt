/*
 * Multiplies by the system display density without rounding, so 16 dp at density 2.75 gives 44.0;
 * both Int extensions call this same conversion.
 */
package util

import android.content.res.Resources

/**
 * Converts density-independent pixels to the screen's pixels.
 */
object DensityUtils {
    @JvmStatic
    fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
}

fun Int.dpToPx(): Float = DensityUtils.dpToPx(this)

/** This many density-independent pixels in the screen's pixels. */
val Int.dp: Float get() = DensityUtils.dpToPx(this)
