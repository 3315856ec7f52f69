/*
 * Looks up the option GridLayout in the fragment's root view, giving null while that root view is
 * null.
 */
package app.user.attribute

import com.wantalk.xiaoyan.R
import android.widget.GridLayout
import kotlin.jvm.internal.Lambda

class GridLayoutLazy(private val fragment: GenderDialogFragment) : Lambda<GridLayout?>(0), Function0<GridLayout?> {
    override fun invoke(): GridLayout? {
        return fragment.rootView?.findViewById(R.id.grid_layout)
    }
}
