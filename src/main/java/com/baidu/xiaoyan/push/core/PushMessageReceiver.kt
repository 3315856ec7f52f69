/*
 * Receives callbacks from the Baidu push service and acts on two of them. A successful bind marks
 * the app state as logged in with the account's session token, and a tapped notification hands its
 * custom payload to PushStarter. Every other callback is accepted and does nothing.
 */
package com.baidu.xiaoyan.push.core

import android.content.Context
import app.duplex.log.LogFacade
import app.push.PushStarter
import appstate.AppStateManager
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.account.BoxAccountManager

class PushMessageReceiver : com.baidu.android.pushservice.PushMessageReceiver() {

    override fun onBind(context: Context?, errorCode: Int, appId: String?, userId: String?, channelId: String?, requestId: String?) {
        // The as? cast gives null when the registered service is not a BoxAccountManager, so bduss
        // ends up null and no login state is set below.
        val bdussService = ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE) as? BoxAccountManager
        val bduss = bdussService?.boxAccount?.getBduss()
        // The session token is masked so it never reaches the log
        LogFacade.getLogger().d("PushMessageReceiver","onBind: errorCode" + errorCode + ",appid:" + appId + ",userId:" + userId + ",channelId:" + channelId + ",requestId:" + requestId + ",bduss:" + (if (bduss.isNullOrEmpty()) bduss else "***"))
        // Any nonzero errorCode stops here after the log line, so the login state is left
        // untouched.
        if (errorCode != 0) {
            return
        }
        // Only a non-null, non-empty token marks the user logged in; a missing token leaves the
        // current state as it is rather than clearing it.
        if (bduss != null && bduss.isNotEmpty()) {
            AppStateManager.getInstance().setLoggedIn(true, bduss)
        }
    }

    /**
     * Like the other tag, message, arrival and unbind callbacks in this class, this one is empty.
     */
    override fun onDelTags(context: Context?, errorCode: Int, successTags: MutableList<String>?, failTags: MutableList<String>?, requestId: String?) {
    }

    override fun onListTags(context: Context?, errorCode: Int, tags: MutableList<String>?, requestId: String?) {
    }

    override fun onMessage(context: Context?, message: String?, customContent: String?, notifyId: Int) {
    }

    override fun onNotificationArrived(context: Context?, title: String?, description: String?, customContent: String?) {
    }

    override fun onNotificationClicked(context: Context?, title: String?, description: String?, customContent: String?) {
        LogFacade.getLogger().d("PushMessageReceiver","onNotificationClicked:title" + title + ",description:" + description + ",customContent:" + customContent)
        // The raw customContent string and a possibly null context are passed to PushStarter
        // unchanged; no parsing happens here.
        PushStarter.handlePushIntent(context,customContent)
    }

    override fun onSetTags(context: Context?, errorCode: Int, successTags: MutableList<String>?, failTags: MutableList<String>?, requestId: String?) {
    }

    override fun onUnbind(context: Context?, errorCode: Int, requestId: String?) {
    }

    companion object
}
