package app.login.auth

import app.keys.ActionCallback
import account.ConnectionMonitor
import com.baidu.searchbox.account.ILoginResultListener

internal class ListenerUnregisterTask(private val listener: ILoginResultListener?) : ActionCallback {

    override fun onPrimaryAction() {
    }

    /**
     * Only the secondary action acts: it opens login again for the listener; a null listener is passed
     * on unchanged.
     */
    override fun onSecondaryAction() {
        ConnectionMonitor.instance.chatConfig().loginWithListener(listener)
    }
}
