package app.login

import android.content.Context
import account.ConnectionMonitor
import result.LoginResult
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Resumes when the callback receives result code 0; with any other code the caller stays suspended
 * until cancelled.
 */
suspend fun awaitLoginShown(
  context: Context,
  forceLogin: Boolean = false,
  showProfile: Boolean = false,
  navigateToRegister: Boolean = true,
  navigateToResetPw: Boolean = false
): LoginResult<*> = suspendCancellableCoroutine { cont ->
  LoginLauncher.showLoginFullScreen(
    n = ConnectionMonitor.instance.chatConfig(),
    context = context,
    forceLogin = forceLogin,
    showProfile = showProfile,
    navigateToRegister = navigateToRegister,
    navigateToResetPw = navigateToResetPw,
    function = LoginResultCallback(cont)
  )
}

/**
 * Opens the login screen only when the config is not already logged in.
 */
suspend fun isLoggedIn(context: Context): Boolean =
  if (ConnectionMonitor.instance.chatConfig().isLoggedIn) true
  else awaitLoginShown(context).isSuccess
