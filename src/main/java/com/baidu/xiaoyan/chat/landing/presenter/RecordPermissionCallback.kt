package com.baidu.xiaoyan.chat.landing.presenter

import app.toast.ToastUtils
import app.duplex.log.LogFacade

private const val TAG = "BaseChatLandingPresenterImp"

internal class RecordPermissionCallback(private val presenter: AbsChatLandingPresenterImpl) : (Boolean) -> Unit {

    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            LogFacade.getLogger().d(TAG, "requestPermission isGranted")

            // The pending flag and start action are set before startSpeech, so they are already in
            // place when speech begins.
            presenter.getSpeechState().pendingStart = true
            presenter.getSpeechState().onStartAction = PermissionGrantedAction(presenter)

            // The keyboard is closed before switching the input to speech.
            presenter.updateKeyboard(shouldOpen = false)
            presenter.startSpeech()
            presenter.getInputController().switchToSpeech(isFromPanel = false)
        } else {
            LogFacade.getLogger().d(TAG, "requestPermission noGranted")
            val context = presenter.context
            ToastUtils.showToastText(context, context.resources.getString(2132215623))
        }
    }
}
