package app.login.auth

import app.keys.ActionCallback
import app.network.ConnectionMonitor
import com.baidu.searchbox.account.ILoginResultListener

internal class ListenerUnregisterTask(private val listener: ILoginResultListener?) : ActionCallback {

    override fun onPrimaryAction() {
    }

    /**
     * Only the secondary action unregisters; a null listener is passed on unchanged.
     */
    override fun onSecondaryAction() {
        ConnectionMonitor.monitor.get().unregister(listener)
    }
}
