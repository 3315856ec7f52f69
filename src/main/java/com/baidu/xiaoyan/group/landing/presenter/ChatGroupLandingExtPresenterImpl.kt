/*
 * Runs a sign-in and then a microphone permission request as onCreate's chain, and reports every
 * end of that chain through close, which only logs and calls the close listener. restoreState must
 * run before the permission answer arrives, since a grant opens the group only if groupInfo is set
 * by then. An invalid group closes at once but does not stop onCreate's chain.
 */
package com.baidu.xiaoyan.group.landing.presenter

import android.content.Context
import android.os.Bundle
import app.chatgroup.GroupInfo
import app.duplex.log.LogFacade
import chat.landing2.openGroupCharacter
import landing.presenter.actions.LandingLifecycle
import permission.PermissionRequester
import zf0.FeatureSwitch

/**
 * The group chat's outside entry: signs the user in first, then asks for the microphone; once it
 * is granted the group chat ([groupInfo]) opens. Whatever the answer, the entry page closes.
 */
class ChatGroupLandingExtPresenterImpl(val context: Context) : LandingLifecycle {

    private var closeListener: (() -> Unit)? = null

    /** Set by restoreState from the page's "landingModel"; while null a grant opens nothing. */
    var groupInfo: GroupInfo? = null

    override fun onCreate() {
        if (FeatureSwitch.isLogin()) {
            requestAudioPermission()
        } else {
            // A failed sign-in closes without asking for the microphone.
            FeatureSwitch.login { success ->
                if (success) requestAudioPermission() else close("account login unsuc.")
            }
        }
    }

    override fun onResume() {}

    override fun onPause() {}

    override fun onDestroy() {}

    fun requestAudioPermission() {
        PermissionRequester.requestPermission(
            "permission_source", context, "android.permission.RECORD_AUDIO", 1
        ) { granted ->
            close(if (granted) "requestPermission isGranted." else "requestPermission noGranted.")
            // The close listener runs before the group opens, so the entry page is told to close
            // on either answer. With a null groupInfo, a grant only closes.
            if (granted) {
                groupInfo?.let { openGroupCharacter(context, it, "outside") }
            }
        }
    }

    override fun restoreState(bundle: Bundle?) {
        val model = bundle?.getSerializable("landingModel") as? GroupInfo
        if (model?.groupId.isNullOrEmpty()) {
            close("invalid group.")
        } else {
            groupInfo = model
        }
    }

    fun setOnCloseListener(listener: (() -> Unit)?) {
        closeListener = listener
    }

    private fun close(msg: String) {
        LogFacade.getLogger().d("ChatGroupLandingExtPresenter", "page finish $msg")
        closeListener?.invoke()
    }
}
