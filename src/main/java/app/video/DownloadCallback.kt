/*
 * CyberVideoDownloader calls these methods when the SDK reports download progress, completion or
 * failure.
 */
package app.video

interface DownloadCallback {
  fun onComplete(url: String, playUrl: String)

  fun onProgress(taskId: String, received: Long, total: Long)

  fun onFailure()
}
