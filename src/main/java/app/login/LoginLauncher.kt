package app.login

import android.app.Activity
import android.content.Context

/**
 * Arguments are passed by position, so they must keep startLoginActivity's order, or the
 * boolean flags would swap silently.
 */
object LoginLauncher {
  // Supplies the default arguments for LoginProvider.startLoginActivity.
  fun showLoginFullScreen(
    provider: LoginProvider,
    context: Context,
    loginType: Int = 0,
    backToLastPage: Boolean = false,
    loginDirect: Boolean = false,
    hasAnimation: Boolean = true,
    finishCaller: Boolean = false,
    source: String? = null,
    function: (Activity, Int) -> Unit = NoopLoginCallback
  ) = provider.startLoginActivity(context, loginType, backToLastPage, loginDirect,
    hasAnimation, finishCaller, source, function)
}
