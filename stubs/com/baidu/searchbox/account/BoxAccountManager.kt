/*
 * Stand-in for the host account manager (com.baidu.searchbox.account.BoxAccountManager), fetched
 * through the host's ServiceManager: it keeps the login-status listeners and tells them of each
 * change of the signed-in state.
 */
package com.baidu.searchbox.account

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.pyramid.runtime.service.ServiceReference
import java.util.concurrent.CopyOnWriteArrayList

class BoxAccountManager {
    private val statusListeners = CopyOnWriteArrayList<IAccountStatusChangedListener>()

    fun addLoginStatusChangedListener(listener: IAccountStatusChangedListener) {
        if (!statusListeners.contains(listener)) {
            statusListeners.add(listener)
        }
    }

    fun removeLoginStatusChangedListener(listener: IAccountStatusChangedListener) {
        statusListeners.remove(listener)
    }

    /** Tells every listener that the signed-in state went from [oldStatus] to [newStatus]. */
    fun notifyLoginStatusChanged(oldStatus: Boolean, newStatus: Boolean) {
        statusListeners.forEach { it.onLoginStatusChanged(oldStatus, newStatus) }
    }

    companion object {
        @JvmField
        val SERVICE_REFERENCE = ServiceReference("account", "box_account_manager")

        init {
            ServiceManager.registerService(SERVICE_REFERENCE) { BoxAccountManager() }
        }
    }
}
