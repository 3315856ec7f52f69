package app.login.auth

import android.app.Activity
import app.auth.AuthManager
import app.chat.ChatPostRunnable
import app.context.AppContextHolder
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
        // Branch order matters: status 1 is checked before type 0. Only the remaining case grants
        // auth and invokes the callback.
        when {
            result.status == 1 -> {
                LoginHelper.showLoginPrompt()
                val context = AppContextHolder.get()
                if (context != null) {
                    LoginHelper.logEvent(context, "Auth")
                }
            }
            result.type == 0 -> {
                LoginHelper.showLoginPromptWithCallback(callback)
                val context = AppContextHolder.get()
                if (context != null) {
                    LoginHelper.logEvent(context, "Auth")
                }
            }
            else -> {
                // Auth state and watermark are set before the callback runs, so it runs after the
                // grant.
                AuthManager.setAuthState(true)
                AuthManager.setWatermark(result.watermark)
                callback.invoke(activity, requestCode)
                LoginHelper.warmUp()
            }
        }

        // Runs after every branch; nothing is dismissed while the ref holds null.
        val runnable = dialogRef.element as ChatPostRunnable?
        runnable?.dismiss()
    }
}
