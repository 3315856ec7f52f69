/*
 * ILoginResultListener that passes each login code straight to PassLoginDispatcher together with
 * the page's handler.
 */
package app.login.scheme

import com.baidu.searchbox.account.ILoginResultListener
import com.baidu.searchbox.unitedscheme.CallbackHandler

/** Hands the passlogin sign-in's result code to the page that asked for it. */
class AuthErrorRunnable(private val callbackHandler: CallbackHandler?) : ILoginResultListener {
    override fun onResult(resultCode: Int) {
        // A null handler is passed on as is.
        PassLoginDispatcher.sendLoginCallback(callbackHandler, resultCode)
    }
}
