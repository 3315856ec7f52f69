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
    n: LoginProvider,
    context: Context,
    showPermissions: Int = 0,
    forceLogin: Boolean = false,
    showProfile: Boolean = false,
    navigateToRegister: Boolean = true,
    navigateToResetPw: Boolean = false,
    verificationUrl: String? = null,
    function: (Activity, Int) -> Unit = NoopLoginCallback
  ) = n.startLoginActivity(context, showPermissions, forceLogin, showProfile,
    navigateToRegister, navigateToResetPw, verificationUrl, function)
}
