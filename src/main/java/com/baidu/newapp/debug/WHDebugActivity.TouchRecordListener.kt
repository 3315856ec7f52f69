/*
 * Receives AsrListener callbacks and shows them on WHDebugActivity's views. Recognized text goes
 * to sdkVersionView. The end, finish, error and cancel callbacks put recordStopButton's label back
 * and show a toast. Only the missing-permission callback also re-enables that button and requests
 * audio recording permission. Every other callback does nothing.
 */
package com.baidu.newapp.debug

import app.asr.AsrListener
import app.image.ToastUtils
import com.baidu.newapp.asr.asr_interface.model.AcceptStat

class TouchRecordListener(private val activity: WHDebugActivity) : AsrListener {

        override fun onEnd() {
            activity.recordStopButton.setText("touch 录制")
            ToastUtils.showToast(activity, "超时取消")
        }

        override fun onVoiceRecognized(text: String, acceptStat: AcceptStat) {
            activity.sdkVersionView.setText(text)
        }

        override fun onCountDown(countdownTime: String) {
        }

        /**
         * The button is reset before the request so that the user can start again after granting
         * access. The activity's onRequestPermissionsResult gets the answer under request code
         * 100.
         */
        override fun needPermission() {
            activity.recordStopButton.setText("touch 录制")
            activity.recordStopButton.isEnabled = true
            val perms = arrayOf("android.permission.RECORD_AUDIO")
            activity.requestPermissions(perms, 100)
        }

        override fun recordStart() {
        }

        override fun onSn(sn: String) {
        }

        override fun recordFinish(result: String, extra: String?, acceptStat: AcceptStat) {
            activity.recordStopButton.setText("touch 录制")
            ToastUtils.showToast(activity, "录制完成")
        }

        /**
         * Only errorMsg is shown, appended to the toast text; errorCode is dropped.
         */
        override fun recordError(errorCode: String?, errorMsg: String) {
            activity.recordStopButton.setText("touch 录制")
            ToastUtils.showToast(activity, "录制错误" + errorMsg)
        }

        override fun recordCancel(success: Boolean) {
            activity.recordStopButton.setText("touch 录制")
            ToastUtils.showToast(activity, "录制取消")
        }

        override fun onVolumeChanged(volume: Int) {
        }

        /**
         * The callbacks from here on are required by AsrListener but ignored by this listener.
         */
        override fun onPartialResult(text: String) {}
        override fun onReady() {}
        override fun onEvent(name: String, value: String) {}
        override fun outOfTime() {}
        override fun onGetCustomData(data: String, token: String, sn: String) {}
        override fun onChainFinish(sn: String) {}
        override fun onGetTTSData(extraData: String, data: ByteArray, sn: String) {}
    }
