package app.duplex

import app.asr.AsyncCallback

class AsyncCancelCallback(val callback: AsyncCallback) : AbstractDownloadListener() {
    override fun onInputCancel(result: Boolean) {
        callback.onResult(true)
    }
}
