/*
 * Defers work for the container onto its content view, and fires the container's refresh callback
 * when there is no connection.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.discovery.ViewPostRunnable
import kotlinx.coroutines.CoroutineScope
import network.ConnectionMonitor

class PostLayoutCoroutine(private val f: DiscoveryListCG) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // View.post puts the runnable on the view's message queue to run later, instead of running
        // it inside this coroutine.
        f.contentComponent.view.post(ViewPostRunnable(f))
    }

    companion object {
        @JvmStatic
        fun maybeInvokeCallback(cg: DiscoveryListCG) {
            val isConnected = ConnectionMonitor.getInstance().isConnected()
            // The callback runs only while disconnected, and the safe call skips it when it is
            // null.
            if (!isConnected) {
                cg.onRefreshCallback?.invoke()
            }
        }

        @JvmStatic
        fun triggerCallback(cg: DiscoveryListCG) {
            maybeInvokeCallback(cg)
        }
    }
}
