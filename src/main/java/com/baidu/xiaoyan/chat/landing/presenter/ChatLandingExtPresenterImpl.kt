/*
 * Runs an external launch of the chat landing page in three steps: onCreate checks login, the
 * login callback requests microphone permission, and the permission callback opens the page.
 * restoreState must supply characterModel before permission is granted, or no page opens. The
 * page-finish callback takes effect only once setPageFinishCallback has registered it.
 */
package com.baidu.xiaoyan.chat.landing.presenter

import permission.PermissionRequester
import android.content.Context
import android.os.Bundle
import landing.presenter.actions.LandingLifecycle
import app.character2.CharacterModel
import app.duplex.log.LogFacade
import zf0.FeatureSwitch

/**
 * 聊天落地页外部启动：先检查登录，再申请麦克风权限，授权后打开落地页
 */
class ChatLandingExtPresenterImpl(val context: Context) : LandingLifecycle {

    /**
     * Null until setPageFinishCallback is called, and any finish reported before that is skipped.
     */
    private var pageFinishCallback: (() -> Unit)? = null

    var characterModel: CharacterModel? = null

    override fun onCreate() {
        checkLogin()
    }

    override fun onDestroy() {
        // 不需要处理
    }

    override fun onResume() {
        // 不需要处理
    }

    override fun onPause() {
        // 不需要处理
    }

    fun checkLogin() {
        if (FeatureSwitch.isLogin()) {
            LogFacade.getLogger().d("ChatLandingExtPresenter", "account has login.")
            requestAudioPermission()
        } else {
            FeatureSwitch.login(ChatLandingLoginCallback(this))
        }
    }

    fun onPageFinish(msg: String) {
        LogFacade.getLogger().d("ChatLandingExtPresenter", "page finish $msg")
        pageFinishCallback?.invoke()
    }

    /**
     * 申请麦克风权限
     */
    fun requestAudioPermission() {
        PermissionRequester.requestPermission(
            "permission_source",
            context,
            "android.permission.RECORD_AUDIO",
            1,
            ChatLandingPermissionCallback(this)
        )
    }

    /**
     * Only a CharacterModel whose isValid returns true is kept. A null bundle, a missing key,
     * another type or an invalid model finishes the page instead.
     */
    override fun restoreState(bundle: Bundle?) {
        // 还原 character
        var model: CharacterModel? = null
        (bundle?.getSerializable("characterModel"))
            ?.run {
                if (this is CharacterModel) {
                    model = this
                }
            }
        if (model?.isValid() == true) {
            characterModel = model
        } else {
            pageFinishCallback?.invoke()
        }
    }

    fun setPageFinishCallback(callback: (() -> Unit)?) {
        pageFinishCallback = callback
    }
}
