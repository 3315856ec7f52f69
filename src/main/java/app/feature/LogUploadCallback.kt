package app.feature

import app.log.LogUploadListener

/**
 * 日志上传回调
 * 提供 LogUploadListener 的具体实现
 */
class LogUploadCallback : LogUploadListener {

    /**
     * XiaoYanLogger.uploadLogs creates a new instance for each upload.
     */
    override fun onSuccess() {
        // 上传成功
    }

    override fun onFailure(error: String?) {
        // 上传失败
    }
}
