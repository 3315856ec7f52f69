/*
 * Looks up the card's StrokePaddingTextView for stroke text in the fragment's root view, giving
 * null while that root view is null.
 */
package app.user.attribute

import com.wantalk.xiaoyan.R
import com.baidu.newapp.base.widget.StrokePaddingTextView
import kotlin.jvm.internal.Lambda

class StrokeTextLazy(private val fragment: GenderDialogFragment) : Lambda<StrokePaddingTextView?>(0), Function0<StrokePaddingTextView?> {
    override fun invoke(): StrokePaddingTextView? {
        return fragment.rootView?.findViewById(R.id.card_stroke_text)
    }
}
