/*
 * Routes the suggestion panel's callbacks into the presenter: each override reads presenter state
 * (panel expansion, the image selector's upload result, the input controller's mode) and drives
 * the speech panel, input controller or chat view. Sending a message branches on the current image
 * upload result to choose between text only, an image alone, or an error toast. The audio button
 * is ignored during an upload; otherwise it asks for the record-audio permission and hands the
 * answer to RecordPermissionCallback. Changes in panel height move the chat view's bottom margin.
 */
package com.baidu.xiaoyan.chat.landing.presenter

import androidx.constraintlayout.widget.ConstraintLayout
import upload.UploadResultChecker
import app.throttle.ChatUbcUtils
import com.baidu.xiaoyan.chat.landing.api.IChatIoc
import com.baidu.xiaoyan.input.InputMode
import com.baidu.xiaoyan.input.MessageType
import result.LoginResult
import app.image.ToastUtils
import tts.TextInput
import app.chat.message.ChatMessage
import app.chat.message.SuggestionPanel
import app.api.ApiEmptyResult
import app.duplex.log.LogFacade
import permission.PermissionRequester
import stats.StatsReporter

/**
 * Same tag string as in RecordPermissionCallback, so both log under one tag.
 */
private const val TAG = "BaseChatLandingPresenterImp"

internal class ChatPanelListener(private val presenter: AbsChatLandingPresenterImpl) : SuggestionPanel {

    override fun isPanelExpanded(): Boolean {
        return presenter.isPanelExpanded
    }

    /**
     * The branches are tested in order; if the upload result fits none of them, nothing is sent,
     * yet the send event below is still reported.
     */
    override fun sendMsg(msg: ChatMessage) {
        val result = presenter.getImageSelector().uploadResult.value
        when {
            UploadResultChecker.isNotUploaded(result) -> {
                LogFacade.getLogger().d(TAG, "sendMsg: ${msg.text} case1：未上传图片")
                // With no image uploaded, the panel is collapsed before the plain text goes out.
                if (presenter.isPanelExpanded) {
                    presenter.updatePanelExpanded(showExpand = false)
                }
                presenter.getSpeechPanel().sendTextMessage(msg.text, TextInput.VOICE)
            }
            // Risk and unknown failures show the same toast; the inner when only chooses which
            // line to log.
            UploadResultChecker.isRiskFailure(result) || UploadResultChecker.isUnknownFailure(result) -> {
                when {
                    UploadResultChecker.isRiskFailure(result) -> {
                        LogFacade.getLogger().d(TAG, "sendMsg: ${msg.text} case2：上传图片失败 uploadResult isRiskFailFailure")
                    }
                    UploadResultChecker.isUnknownFailure(result) -> {
                        // errno and errmsg are read from the failure's value as ApiEmptyResult; a
                        // result that is not a LoginFailure logs null for both.
                        LogFacade.getLogger().d(TAG, "sendMsg: ${msg.text} case2：上传图片失败 uploadResult isUnKnowFailure errCode=${((result as? LoginResult.LoginFailure<*>)?.value as ApiEmptyResult?)?.errno}, errMsg=${((result as? LoginResult.LoginFailure<*>)?.value as ApiEmptyResult?)?.errmsg}")
                    }
                }
                ToastUtils.showToastResource(presenter.context, 2132214484)
            }
            UploadResultChecker.isSuccess(result) -> {
                // The trimmed text picks the path: blank text sends an image-only message through
                // handleSendMsg, while any other text goes to the speech panel as VOICE input.
                val text = msg.text.trim()
                if (text.isEmpty()) {
                    LogFacade.getLogger().d(TAG, "sendMsg: ${msg.text} case3.1:单独发送图片 uploadResult isSuccess")
                    // The type is switched to image and the image attached only when the selector
                    // says one is needed; handleSendMsg runs in both cases.
                    if (presenter.getImageSelector().needAttachImage()) {
                        msg.type = MessageType.TYPE_IMG
                        presenter.getImageSelector().attachImage(msg)
                    }
                    presenter.handleSendMsg(msg, true)
                } else {
                    LogFacade.getLogger().d(TAG, "sendMsg: ${msg.text} case3.2:发送图片+文字 uploadResult isSuccess")
                    presenter.getSpeechPanel().sendTextMessage(text, TextInput.VOICE)
                }
            }
        }

        StatsReporter.report(from = "text_chat", value = "send", ext = presenter.pageUbcExt())
    }

    override fun onInputClick() {
        presenter.getInputController().onInputClick()
    }

    /**
     * NORMAL sets input state 1 and AUDIO sets 0; all other modes leave the state unchanged.
     * Suggestions are hidden for every mode except ENTRY, and only ENTRY reports an input event.
     */
    override fun onInputModeChanged(mode: InputMode) {
        when (mode) {
            InputMode.MODE_NORMAL -> {
                presenter.getInputController().setInputState(1)
            }
            InputMode.MODE_AUDIO -> {
                presenter.getInputController().setInputState(0)
            }
            else -> {
                //nothing to do
            }
        }

        if (mode != InputMode.MODE_ENTRY) {
            presenter.getInputController().hideSuggestions()
        }

        if (mode == InputMode.MODE_ENTRY) {
            StatsReporter.report(from = "text_chat", value = "input", ext = presenter.pageUbcExt())
        }
    }

    override fun onAudioClick() {
        val uploadResult = presenter.getImageSelector().uploadResult.value
        // While an image is uploading, the click does nothing: no stat is reported and no
        // permission is requested.
        if (UploadResultChecker.isUploading(uploadResult)) {
            LogFacade.getLogger().d(TAG, "onAudioClick when uploading.")
            return
        }
        val landingInfo = presenter.landingModel
        val link = landingInfo?.getLink()
        ChatUbcUtils.reportClick(from = "voice_chat", value = "voice_input", source = link, ext = ChatUbcUtils.buildChatExtras(landingInfo, ChatUbcUtils.getInputType(presenter)))
        // pendingCallback is cleared before the permission request, whose result reaches
        // RecordPermissionCallback.
        presenter.pendingCallback = null
        PermissionRequester.requestPermission("permission_source", presenter.context, android.Manifest.permission.RECORD_AUDIO, 1, RecordPermissionCallback(presenter))
    }

    override fun onPanelHeightChanged(offset: Int, percent: Float, finalOffset: Int, oldFinalOffset: Int) {
        // Only ConstraintLayout params are adjusted. In NORMAL mode the bottom margin follows
        // finalOffset (e.g. 300 gives a margin of 300), and any other mode resets it to 0.
        // Reassigning layoutParams makes the view apply the new margin.
        presenter.getChatView().getView().layoutParams = (presenter.getChatView().getView().layoutParams as? ConstraintLayout.LayoutParams)?.let {
            when (presenter.getInputController().getInputMode()) {
                InputMode.MODE_NORMAL -> {
                    finalOffset
                }
                else -> {
                    0
                }
            }.also { newOffset ->
                it.bottomMargin = newOffset
            }

            it
        }
    }

    override fun onSwitchClick() {
        presenter.handleHostingClick()
    }

    override fun onBackClick() {
        presenter.getInputController().setInputMode(InputMode.MODE_ENTRY)
    }

    override fun onPhotoClick() {
        val info = presenter.landingModel
        // Here a missing link becomes an empty string; onAudioClick passes the possibly null link
        // as it is.
        val link = info?.getLink() ?: ""
        val param = ChatUbcUtils.buildChatExtras(info, ChatUbcUtils.getInputType(presenter))
        ChatUbcUtils.reportClick(from = "voice_chat", value = "photo", source = link, ext = param)
        // The same link and extras also go to the IoC provider's reportStat.
        IChatIoc.Provider.getIoc().reportStat(presenter.context, link, param)
    }
}
