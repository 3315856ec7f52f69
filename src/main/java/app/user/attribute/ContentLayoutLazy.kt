/*
 * Looks up the card content ConstraintLayout in the fragment's root view, giving null while that
 * root view is null.
 */
package app.user.attribute

import com.wantalk.xiaoyan.R
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.internal.Lambda

class ContentLayoutLazy(private val fragment: GenderDialogFragment) : Lambda<ConstraintLayout?>(0), Function0<ConstraintLayout?> {
    override fun invoke(): ConstraintLayout? {
        return fragment.rootView?.findViewById(R.id.card_content_layout)
    }
}
