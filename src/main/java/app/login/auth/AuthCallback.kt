/*
 * Adapts the host's ILoginResultListener so each login code reaches AccountLoginService along with
 * the caller's listener.
 */
package app.login.auth

import com.baidu.searchbox.account.ILoginResultListener

/**
 * Forwards the host login panel's result to the service, which runs the post-login steps on success
 * and passes any other code to [listener].
 */
internal class AuthCallback(
    private val service: AccountLoginService,
    private val listener: ILoginResultListener?
) : ILoginResultListener {
    override fun onResult(resultCode: Int) {
        // The listener is passed on as given, even when it is null.
        service.onLoginResult(resultCode, listener)
    }
}
