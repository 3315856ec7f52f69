/*
 * Finds the next button and attaches a click listener to it. The companion handler reads the
 * fragment's current confirm text to choose the step: either move the view model to the age card,
 * or submit and close the dialog. Each branch also reports analytics.
 */
package app.user.attribute

import com.wantalk.xiaoyan.R
import android.view.View
import android.widget.TextView
import app.throttle.ChatUbcUtils
import kotlin.jvm.internal.Lambda

class NextButtonView(private val fragment: GenderDialogFragment) : Lambda<TextView?>(0), Function0<TextView?> {
    companion object {
        // The button label decides whether to advance to the age card or finish the flow.
        @JvmStatic
        fun handleClick(fragment: GenderDialogFragment, v: View) {
            // A null state, or any label other than the two checked below, makes the click do
            // nothing.
            val titles = fragment.state?.confirmText
            if (titles == "下一步") {
                fragment.getViewModel().setAgeCardState()
                ChatUbcUtils.reportClick(page = "sex_card", value = "next")
                ChatUbcUtils.reportShow(page = "age_card", value = "age_card")
            } else if (titles == "开始使用") {
                fragment.getViewModel().submit()
                // Submitting comes before the dismiss. Allowing state loss stops the dismiss from
                // throwing after the fragment's state has been saved.
                fragment.dismissAllowingStateLoss()
                ChatUbcUtils.reportClick(page = "age_card", value = "using")
            }
        }
    }
    override fun invoke(): TextView? {
        val view = fragment.rootView?.findViewById<TextView>(R.id.button_next)
        // Each call to this lookup sets a new listener.
        view?.setOnClickListener(NextStepClickListener(fragment))
        return view
    }
}
