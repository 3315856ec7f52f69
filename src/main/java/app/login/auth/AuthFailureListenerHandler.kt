/*
 * Listener-based twin of AuthFailureHandler. On a failed auth call it calls
 * LoginHelper.logoutAndClear when an app context exists, sends -1 to the optional listener, then
 * dismisses the dialog held in the shared ref.
 */
package app.login.auth

import android.app.Dialog
import app.api.ApiEmptyResult
import appcontext.AppContextHolder
import com.baidu.searchbox.account.ILoginResultListener
import kotlin.jvm.internal.Ref

internal class AuthFailureListenerHandler(
    private val listener: ILoginResultListener?,
    private val dialogRef: Ref.ObjectRef<Any?>
) : (ApiEmptyResult) -> Unit {

    override fun invoke(result: ApiEmptyResult) {
        onAuthFailed(result)
    }

    private fun onAuthFailed(result: ApiEmptyResult) {
        val context = AppContextHolder.getAppContext()
        if (context != null) {
            LoginHelper.logoutAndClear(context, "Auth")
        }
        // A null listener skips only this report; the dialog is still dismissed.
        listener?.onResult(-1)

        val dialog = dialogRef.element as Dialog?
        dialog?.dismiss()
    }
}
