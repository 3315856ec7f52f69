/*
 * A tap on the icon flips the box's checked state; with a null icon, nothing is bound.
 */
package agreement

import android.widget.ImageView
import com.baidu.searchbox.account.component.AccountAgreementCheckBox

/**
 * Lets the agreement box's own state icon tick and untick the box.
 */
object AgreementIconHelper {
    @JvmStatic
    fun bindIcon(box: AccountAgreementCheckBox, icon: ImageView?) {
        icon?.setOnClickListener { box.isChecked = !box.isChecked }
    }
}
