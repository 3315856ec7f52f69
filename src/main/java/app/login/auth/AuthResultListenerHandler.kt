/*
 * Listener-based twin of AuthResultHandler. It stores the blocked flag for the current account
 * key, then picks a branch. Status 1 prompts and clears login. Type 0 prompts with the listener
 * and clears login. Any other result marks auth as granted, stores the watermark, reports
 * requestCode and calls prepare. The shared dialog is then dismissed in every case.
 */
package app.login.auth

import android.app.Dialog
import app.auth.AuthManager
import appcontext.AppContextHolder
import app.model.UserAuthModel
import com.baidu.searchbox.account.ILoginResultListener
import kotlin.jvm.internal.Ref

internal class AuthResultListenerHandler(
    private val listener: ILoginResultListener?,
    private val requestCode: Int,
    private val dialogRef: Ref.ObjectRef<Any?>
) : (UserAuthModel) -> Unit {

    override fun invoke(result: UserAuthModel) {
        handleAuthResult(result)
    }

    private fun handleAuthResult(result: UserAuthModel) {
        val userKey = LoginHelper.getAccountManager()?.boxAccount?.uk
        AuthManager.INSTANCE.setBlocked(userKey, result.status == 1)
        // Status wins over type: a result with status 1 and type 0 goes to the first branch.
        when {
            result.status == 1 -> {
                LoginHelper.showLoginPrompt()
                val context = AppContextHolder.getAppContext()
                if (context != null) {
                    LoginHelper.logoutAndClear(context, "Auth")
                }
            }
            result.type == 0 -> {
                LoginHelper.showLoginPromptWithListener(listener)
                val context = AppContextHolder.getAppContext()
                if (context != null) {
                    LoginHelper.logoutAndClear(context, "Auth")
                }
            }
            else -> {
                AuthManager.INSTANCE.setAuthState(true)
                AuthManager.INSTANCE.setWatermark(result.watermark)
                // Only the granted branch reports requestCode. A null listener skips the report,
                // but the state updates and prepare still run.
                listener?.onResult(requestCode)
                LoginHelper.prepare()
            }
        }

        val dialog = dialogRef.element as Dialog?
        dialog?.dismiss()
    }
}
