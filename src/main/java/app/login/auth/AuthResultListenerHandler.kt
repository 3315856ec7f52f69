package app.login.auth

import app.auth.AuthManager
import app.chat.ChatPostRunnable
import app.context.AppContextHolder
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
        // Branch order matters: status 1 is checked before type 0. Only the remaining case grants
        // auth and notifies the listener.
        when {
            result.status == 1 -> {
                LoginHelper.showLoginPrompt()
                val context = AppContextHolder.get()
                if (context != null) {
                    LoginHelper.logEvent(context, "Auth")
                }
            }
            result.type == 0 -> {
                LoginHelper.showLoginPromptWithListener(listener)
                val context = AppContextHolder.get()
                if (context != null) {
                    LoginHelper.logEvent(context, "Auth")
                }
            }
            else -> {
                AuthManager.setAuthState(true)
                AuthManager.setWatermark(result.watermark)
                // With a null listener, auth state is still set but no result is reported.
                listener?.onResult(requestCode)
                LoginHelper.warmUp()
            }
        }

        // Runs after every branch; nothing is dismissed while the ref holds null.
        val runnable = dialogRef.element as ChatPostRunnable?
        runnable?.dismiss()
    }
}
