package app.duplex

import voice.AsyncCallback

class AsyncCancelCallback(val callback: AsyncCallback) : AbstractDownloadListener() {
    override fun onInputCancel(result: Boolean) {
        callback.onStateChanged(true)
    }
}
