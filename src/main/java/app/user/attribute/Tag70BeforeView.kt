/*
 * Finds the "70前" age tag, turns off its stroke effect and attaches a click listener. The
 * companion handler sends that label to both the view model and the fragment.
 */
package app.user.attribute

import com.wantalk.xiaoyan.R
import android.view.View
import com.baidu.newapp.base.widget.StrokePaddingTextView
import kotlin.jvm.internal.Lambda

class Tag70BeforeView(private val fragment: GenderDialogFragment) : Lambda<StrokePaddingTextView?>(0), Function0<StrokePaddingTextView?> {
    companion object {
        @JvmStatic
        fun handleClick(fragment: GenderDialogFragment, view: View) {
            fragment.getViewModel().selectGeneration("70前")
            // The view model and the fragment get the same label, so it must match the tag shown.
            fragment.onAgeOptionSelected("70前")
        }
    }
    override fun invoke(): StrokePaddingTextView? {
        val view = fragment.rootView?.findViewById<StrokePaddingTextView>(R.id.tag_70_before)
        view?.setStrokeEffect(false)
        view?.setOnClickListener(Tag70BeforeClickListener(fragment))
        return view
    }
}
