/*
 * Receives AsrListener callbacks and shows them on WHDebugActivity's views. Recognized text
 * replaces the contents of sdkVersionView. Each of the end, finish, error and cancel callbacks
 * puts vadStartButton's label back, re-enables the button and shows a toast, so the button is
 * usable again however recording stops. The missing-permission callback does the same reset and
 * then requests audio recording permission. The other callbacks are empty.
 */
package com.baidu.newapp.debug

import app.asr.AsrListener
import app.image.ToastUtils
import com.baidu.newapp.asr.asr_interface.model.AcceptStat

class VadRecordListener(private val activity: WHDebugActivity) : AsrListener {

        override fun onEnd() {
            activity.vadStartButton.setText("vad 录制")
            activity.vadStartButton.isEnabled = true
            ToastUtils.showToast(activity, "超时取消")
        }

        /**
         * Each result overwrites the view's text. Intermediate text is not shown because
         * onPartialResult is empty.
         */
        override fun onVoiceRecognized(text: String, acceptStat: AcceptStat) {
            activity.sdkVersionView.setText(text)
        }

        override fun onCountDown(countdownTime: String) {
        }

        /**
         * Resets the button before asking, so recording can be started again once access is
         * granted. The answer reaches the activity's onRequestPermissionsResult with request code
         * 100.
         */
        override fun needPermission() {
            activity.vadStartButton.setText("vad 录制")
            activity.vadStartButton.isEnabled = true
            val perms = arrayOf("android.permission.RECORD_AUDIO")
            activity.requestPermissions(perms, 100)
        }

        override fun recordStart() {
        }

        override fun onSn(sn: String) {
        }

        override fun recordFinish(result: String, extra: String?, acceptStat: AcceptStat) {
            activity.vadStartButton.setText("vad 录制")
            activity.vadStartButton.isEnabled = true
            ToastUtils.showToast(activity, "录制完成")
        }

        /**
         * Only errorMsg reaches the toast; errorCode is ignored.
         */
        override fun recordError(errorCode: String?, errorMsg: String) {
            activity.vadStartButton.setText("vad 录制")
            activity.vadStartButton.isEnabled = true
            ToastUtils.showToast(activity, "录制错误" + errorMsg)
        }

        override fun recordCancel(success: Boolean) {
            activity.vadStartButton.setText("vad 录制")
            activity.vadStartButton.isEnabled = true
            ToastUtils.showToast(activity, "录制取消")
        }

        override fun onVolumeChanged(volume: Int) {
        }

        /**
         * The callbacks from here on are required by AsrListener but have no effect on this
         * screen.
         */
        override fun onPartialResult(text: String) {}
        override fun onReady() {}
        override fun onEvent(name: String, value: String) {}
        override fun outOfTime() {}
        override fun onGetCustomData(data: String, token: String, sn: String) {}
        override fun onChainFinish(sn: String) {}
        override fun onGetTTSData(extraData: String, data: ByteArray, sn: String) {}
    }
