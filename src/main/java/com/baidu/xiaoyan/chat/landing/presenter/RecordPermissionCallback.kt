/*
 * Receives the record-audio permission result that ChatPanelListener.onAudioClick asks for. When
 * it is granted, input switches to audio mode and recording starts; when it is denied, a toast
 * shows a string resource.
 */
package com.baidu.xiaoyan.chat.landing.presenter

import app.image.ToastUtils
import app.duplex.log.LogFacade
import com.baidu.xiaoyan.input.InputMode

private const val TAG = "BaseChatLandingPresenterImp"

internal class RecordPermissionCallback(private val presenter: AbsChatLandingPresenterImpl) : (Boolean) -> Unit {

    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            LogFacade.getLogger().d(TAG, "requestPermission isGranted")

            presenter.getInputController().setInputMode(InputMode.MODE_AUDIO)
            presenter.getSpeechPanel().sendRecordingStart()
            // onStartTalkInput is skipped when the presenter already reports talk mode.
            if (!presenter.isTalkMode) {
                presenter.onStartTalkInput()
            }
        } else {
            LogFacade.getLogger().d(TAG, "requestPermission noGranted")
            val context = presenter.context
            ToastUtils.showToastText(context, context.resources.getString(2132215623))
        }
    }
}
