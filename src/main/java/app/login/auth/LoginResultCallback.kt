package app.login.auth

import android.app.Activity

/**
 * Forwards the login activity result to the service.
 */
class LoginResultCallback(
    private val service: AccountLoginService,
    private val resultCallback: (Activity, Int) -> Unit
) : (Activity, Int) -> Unit {
    /**
     * The service runs the post-login steps on success and invokes resultCallback directly on
     * failure.
     */
    override fun invoke(activity: Activity, resultCode: Int) {
        service.onLoginResultWithActivity(activity, resultCode, resultCallback)
    }
}
