/*
 * A singleton that reads the stored agreement from ProtocolAgreementHolder and shows a
 * non-cancelable agreement dialog. It marks ProtocolStateHolder as showing before the dialog
 * opens. The agree button runs the given action; this class does not itself store the agreement.
 */
package protocol

import android.app.Activity
import android.app.AlertDialog
import com.baidu.xiaoyan.R

/**
 * Asks the user to agree to the privacy protocol before the app goes on.
 */
class PermissionCheckerHolder private constructor() {

    fun hasAgreed(): Boolean = ProtocolAgreementHolder.getInstance().isAgreed()

    /**
     * Shows the agreement dialog on [activity]; [onAgreed] runs when the user agrees. Without an
     * activity nothing is shown and the caller keeps waiting.
     */
    fun requestAgreement(activity: Activity?, onAgreed: () -> Unit) {
        // A finishing activity cannot show a dialog, so it is treated like a missing activity.
        if (activity == null || activity.isFinishing) return
        ProtocolStateHolder.getInstance().setDialogShow(true)
        AlertDialog.Builder(activity)
            .setTitle(R.string.protocol_dialog_title)
            .setMessage(R.string.protocol_dialog_message)
            .setCancelable(false)
            .setPositiveButton(R.string.protocol_dialog_agree) { _, _ -> onAgreed() }
            .show()
    }

    companion object {
        private val INSTANCE = PermissionCheckerHolder()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
