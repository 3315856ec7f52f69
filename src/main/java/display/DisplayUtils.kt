package display

import android.content.res.Resources

/** Screen density helpers. */
object DisplayUtils {
    @JvmStatic
    fun dp2px(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
}
