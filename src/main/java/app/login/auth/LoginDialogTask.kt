/*
 * An ActionCallback in which only the secondary action acts. It opens full-screen login for the
 * held activity with the current chat config and passes the callback on.
 */
package app.login.auth

import android.app.Activity
import app.keys.ActionCallback
import account.ConnectionMonitor
import app.login.LoginLauncher

internal class LoginDialogTask(
    private val activity: Activity,
    private val callback: (Activity, Int) -> Unit
) : ActionCallback {

    override fun onPrimaryAction() {
    }

    override fun onSecondaryAction() {
        LoginLauncher.showLoginFullScreen(
            ConnectionMonitor.instance.chatConfig(),
            activity,
            function = callback
        )
    }
}
