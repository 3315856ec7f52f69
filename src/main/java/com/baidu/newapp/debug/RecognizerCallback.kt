/*
 * Relays speech recognition events to the debug activity, which holds the shared transcript and
 * recording flag. Partial text is shown after the accumulated transcript, and final results extend
 * lastAsrText. Permission, error and cancel events clear recording and reset the button label,
 * while incoming audio chunks go straight to TtsManager for playback.
 */
package com.baidu.newapp.debug

import android.Manifest.permission
import app.asr.IxviVo
import com.baidu.newapp.asr.asr_interface.model.AcceptStat
import app.tts.TtsManager
import app.image.ToastUtils

// Speech recognition callback for the debug screen's full-duplex recording.
class RecognizerCallback(private val activity: WHDebugActivity) : IxviVo() {
    public override fun onReady() {}

    /**
     * With lastAsrText "a---\n" and partial "b", the view shows "a---\nb", and the transcript
     * itself stays unchanged.
     */
    public override fun onPartialResult(text: String, acceptStat: AcceptStat) {
        activity.getSdkVersionView().text = (activity.lastAsrText + text)
    }

    /**
     * Resets the recording state and label before re-requesting RECORD_AUDIO with request code
     * 100.
     */
    public override fun onPermissionRequired() {
        activity.recording = false
        activity.getAsrButton().setText("全双工录制")
        // Ask for the microphone permission again
        activity.requestPermissions(arrayOf(permission.RECORD_AUDIO), 100)
    }

    /**
     * Each final result ends with "---" and a newline, separating utterances in the transcript.
     */
    public override fun onFinalResult(result: String, extra: String?, acceptStat: AcceptStat) {
        activity.lastAsrText = (activity.lastAsrText + "$result---\n")
    }

    public override fun onSessionStart(sn: String) {
    }

    public override fun onError(extra: String?, errorMsg: String) {
        activity.recording = false
        activity.getAsrButton().setText("全双工录制")
        ToastUtils.showToast(activity, "录制错误$errorMsg")
    }

    public override fun onCancel(canceled: Boolean) {
        activity.recording = false
        activity.getAsrButton().setText("全双工录制")
        ToastUtils.showToast(activity, "录制取消")
    }

    public override fun onTokenData(data: String, token: String, sn: String) {
    }

    public override fun onAudioData(extraData: String, data: ByteArray, sn: String) {
        TtsManager.playAudio(extraData, data, null)
    }

    public override fun onVolumeChanged(volume: Int) {
    }
}
