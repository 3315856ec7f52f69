/*
 * Converts dp to pixels and reads two card insets from dimension resources.
 */
package display

import android.content.Context
import android.content.res.Resources
import com.wantalk.xiaoyan.R

/** Screen density helpers. */
object DisplayUtils {
    /**
     * Uses the system density, not a context's; e.g. 16 dp at density 3 gives 48.
     */
    @JvmStatic
    fun dp2px(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density

    /** The band above a full-screen card's content: its title bar (see app.layout.screen). */
    @JvmStatic
    fun topInset(context: Context): Int = context.resources.getDimension(R.dimen.sufing_guide_title_height).toInt()

    /** The band below a full-screen card's content: its bottom safe margin (see app.layout.screen). */
    @JvmStatic
    fun bottomInset(context: Context): Int = context.resources.getDimension(R.dimen.sufing_guide_bottom_safe_margin).toInt()
}
