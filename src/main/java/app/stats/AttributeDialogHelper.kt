package app.stats

import androidx.fragment.app.FragmentManager
import app.user.attribute.GenderDialogFragment
import app.prefs.AppPrefs
import app.throttle.ChatUbcUtils
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.account.BoxAccountManager
import kotlinx.coroutines.suspendCancellableCoroutine
import keys.PrefKeys

class AttributeDialogHelper {

    /**
     * Tracks whether the user attribute dialog has already been shown for the current account.
     */
    companion object DialogState {
        fun isDialogShown(): Boolean {
            return AppPrefs.readBoolean(dialogShowKey(), false)
        }

        /** Whether the user has still to pick a gender and generation (until a submit saves them). */
        fun isEnabled(): Boolean = AppPrefs.readBoolean(PrefKeys.key(), true)

        /**
         * The uid is part of the key, so each account sees the dialog once.
         */
        fun dialogShowKey(): String {
            val boxAccountManager = ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE) as BoxAccountManager
            return "key_user_attribute_dialog_has_show_" + boxAccountManager.boxAccount?.uk
        }
    }

    suspend fun showAttributeDialog(fragmentManager: FragmentManager): Boolean {
        if (isDialogShown()) {
            return false
        }

        // Suspends until dismissal; the result is always false, either from here or from
        // ContinuationResumer.
        return suspendCancellableCoroutine { continuation ->
            val dialog = GenderDialogFragment().apply {
                onDismissCallback = ContinuationResumer(continuation)
            }
            dialog.show(fragmentManager, "user_attribute")
            // Set once the dialog is shown, not on dismissal, so an interrupted dialog is not
            // shown again.
            AppPrefs.writeBoolean(dialogShowKey(), true)
            ChatUbcUtils.reportShow(page = "sex_card", type = "sex_card")
        }
    }
}
