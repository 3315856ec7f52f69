/*
 * Handles a failed auth call. It calls LoginHelper.logoutAndClear with tag "Auth" when an app
 * context exists, reports -1 to the callback with the held activity, then dismisses the dialog.
 */
package app.login.auth

import android.app.Activity
import android.app.Dialog
import app.api.ApiEmptyResult
import appcontext.AppContextHolder
import kotlin.jvm.internal.Ref

internal class AuthFailureHandler(
    private val callback: (Activity, Int) -> Unit,
    private val activity: Activity,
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
        callback.invoke(activity, -1)

        // The dialog is read from the shared ref at call time, so one stored after construction is
        // still dismissed; a null element is skipped.
        val dialog = dialogRef.element as Dialog?
        dialog?.dismiss()
    }
}
