/*
 * Wraps the callback-driven login screen in suspend functions. awaitLoginShown opens the screen
 * and suspends until LoginResultCallback resumes it, which happens only for code 0, so any other
 * code leaves the caller waiting until cancelled.
 */
package app.login

import android.content.Context
import account.ConnectionMonitor
import result.LoginResult
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun awaitLoginShown(
  context: Context,
  backToLastPage: Boolean = false,
  loginDirect: Boolean = false,
  hasAnimation: Boolean = true,
  finishCaller: Boolean = false
): LoginResult<*> = suspendCancellableCoroutine { cont ->
  LoginLauncher.showLoginFullScreen(
    provider = ConnectionMonitor.instance.chatConfig(),
    context = context,
    backToLastPage = backToLastPage,
    loginDirect = loginDirect,
    hasAnimation = hasAnimation,
    finishCaller = finishCaller,
    function = LoginResultCallback(cont)
  )
}

/**
 * When the user is already logged in, this returns true without showing any screen.
 */
suspend fun isLoggedIn(context: Context): Boolean =
  if (ConnectionMonitor.instance.chatConfig().isLoggedIn) true
  else awaitLoginShown(context).isSuccess
