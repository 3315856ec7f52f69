/*
 * Looks up the card title TextView in the fragment's root view, giving null while that root view
 * is null.
 */
package app.user.attribute

import com.wantalk.xiaoyan.R
import android.widget.TextView
import kotlin.jvm.internal.Lambda

class TitleTextLazy(private val fragment: GenderDialogFragment) : Lambda<TextView?>(0), Function0<TextView?> {
    override fun invoke(): TextView? {
        return fragment.rootView?.findViewById(R.id.card_title)
    }
}
