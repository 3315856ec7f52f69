package styleable

import com.wantalk.xiaoyan.R

/**
 * Styleable attribute sets of the app's custom views.
 */
object CharacterUser {

    /** RectCornerFrameLayout: 0 = border, 1 = corner, 2 = corner radius. */
    @JvmField
    val rectCornerAttrs: IntArray = R.styleable.RectCornerFrameLayout
}
