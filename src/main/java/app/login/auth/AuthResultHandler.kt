/*
 * Applies a fetched UserAuthModel to login state and reports through an (Activity, Int) callback.
 * The blocked flag for the current account key is stored first, and a null key is passed on as it
 * is. Then one of three branches runs. Status 1 shows the login prompt and clears login. Type 0
 * shows the prompt with the callback and clears login. Any other result sets auth state true,
 * stores the watermark, invokes the callback and calls prepare. The dialog in the shared ref is
 * dismissed after every branch.
 */
package app.login.auth

import android.app.Activity
import android.app.Dialog
import app.auth.AuthManager
import appcontext.AppContextHolder
import app.model.UserAuthModel
import kotlin.jvm.internal.Ref

internal class AuthResultHandler(
    private val callback: (Activity, Int) -> Unit,
    private val activity: Activity,
    private val requestCode: Int,
    private val dialogRef: Ref.ObjectRef<Any?>
) : (UserAuthModel) -> Unit {

    override fun invoke(result: UserAuthModel) {
        handleAuthResult(result)
    }

    private fun handleAuthResult(result: UserAuthModel) {
        val userKey = LoginHelper.getAccountManager()?.boxAccount?.uk
        AuthManager.INSTANCE.setBlocked(userKey, result.status == 1)
        // Status is checked before type, so status 1 with type 0 takes the first branch and never
        // hands the callback to the prompt.
        when {
            result.status == 1 -> {
                LoginHelper.showLoginPrompt()
                val context = AppContextHolder.getAppContext()
                if (context != null) {
                    LoginHelper.logoutAndClear(context, "Auth")
                }
            }
            result.type == 0 -> {
                LoginHelper.showLoginPromptWithCallback(callback)
                val context = AppContextHolder.getAppContext()
                if (context != null) {
                    LoginHelper.logoutAndClear(context, "Auth")
                }
            }
            else -> {
                AuthManager.INSTANCE.setAuthState(true)
                AuthManager.INSTANCE.setWatermark(result.watermark)
                callback.invoke(activity, requestCode)
                LoginHelper.prepare()
            }
        }

        val dialog = dialogRef.element as Dialog?
        dialog?.dismiss()
    }
}
