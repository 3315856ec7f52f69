/*
 * Finds the first gender option view and gives it a click listener. The companion handler stores
 * gender code 1 in the view model and passes the same code to showSexCard.
 */
package app.user.attribute

import com.wantalk.xiaoyan.R
import android.view.View
import app.stats.showSexCard
import kotlin.jvm.internal.Lambda
import org.libpag.PAGImageView

class OptionOneView(private val fragment: GenderDialogFragment) : Lambda<PAGImageView?>(0), Function0<PAGImageView?> {
    companion object {
        @JvmStatic
        fun handleClick(fragment: GenderDialogFragment, view: View) {
            // OptionTwoView uses 2 for the other option, so the two codes must stay distinct.
            fragment.getViewModel().selectGender(1)
            showSexCard(1)
        }
    }
    override fun invoke(): PAGImageView? {
        val view = fragment.rootView?.findViewById<PAGImageView>(R.id.gender_default)
        view?.setOnClickListener(OptionOneClickListener(fragment))
        return view
    }
}
