/*
 * Sends a request and delivers its outcome on the main thread, turning any failure into an
 * ErrorInfo that keeps only the error code.
 */
package app.request

import errors.ErrorInfo
import model.ChatHistoryItem
import model.RequestModel
import sender.RequestSender
import threading.MainThreadPoster

fun sendRequest(
    requestModel: RequestModel,
    successCB: (ChatHistoryItem) -> Unit,
    errorCB: ((ErrorInfo) -> Unit)?,
) {
    RequestSender.send(requestModel, { result ->
        MainThreadPoster.post {
            successCB.invoke(result)
        }
    }, { error ->
        MainThreadPoster.post {
            // When errorCB is null, the failure is posted and then dropped.
            errorCB?.invoke(ErrorInfo(error.code))
        }
    })
}
