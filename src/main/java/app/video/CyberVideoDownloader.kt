/*
 * Wraps the DuMedia video downloader so the app can start, pause and delete downloads and hear how
 * they end. Each SDK call goes through withCore, which does nothing unless the player core is
 * loaded. When the core is loaded, withCore first sets the SDK work directory under the app cache
 * and registers this object as the SDK download listener. The SDK then reports download state to
 * onDataTransfer, which turns status codes into calls on the single DownloadCallback.
 */
package app.video

import com.baidu.cyberplayer.sdk.DuMediaInstall
import com.baidu.cyberplayer.sdk.videodownload.DuMediaVideoDownloadBean
import com.baidu.cyberplayer.sdk.videodownload.DuMediaVideoDownloader
import com.baidu.cyberplayer.sdk.videodownload.DuMediaVideoDownloader.DownloadListener
import com.baidu.cyberplayer.sdk.videodownload.DuMediaVideoSourceBean
import com.baidu.searchbox.player.utils.BdVideoLog
import app.context.AppContextHolder
import app.layout.ChatHistoryItem

class CyberVideoDownloader : DownloadListener {
  var callback: DownloadCallback? = null

  /**
   * The work directory is a "video" folder in the app cache; initDownloader adds the trailing
   * slash before passing it to the SDK.
   */
  private var workDir: String? =
      "${AppContextHolder.getAppContext().cacheDir.absolutePath}/video"

  /**
   * Stays false if setup throws, so the next withCore call tries the setup again.
   */
  private var listenerRegistered: Boolean = false

  init {
    // Sets up the SDK only if the core is already loaded; otherwise the first later call that
    // finds it loaded does the setup.
    this.withCore()
  }

  /**
   * Returns whatever startDownload gives for the url. Returns null for a null or empty url, and
   * also when the core is not loaded.
   */
  fun resolvePlayUrl(url: String?): String? {
    if (url.isNullOrEmpty()) {
      return null
    }

    // Only this method reports a missing core to the callback; the pause and delete methods just
    // do nothing.
    if (!DuMediaInstall.isCoreLoaded()) {
      this.callback?.onFailure()

      return null
    }

    val bean = DuMediaVideoSourceBean()
    // The value is captured in a var because the withCore block returns Unit.
    var capturedResult: String? = null

    this.withCore {
      capturedResult = DuMediaVideoDownloader.startDownload(url, bean)
    }

    return capturedResult
  }

  fun initDownloader() {
    try {
      if (!this.listenerRegistered) {
        if (!this.workDir.isNullOrEmpty()) {
          DuMediaVideoDownloader.setWorkDir("${this.workDir}/")
        }

        DuMediaVideoDownloader.setDownloadListener(this)
        this.listenerRegistered = true
      }
    } catch (e: Exception) {
    }
  }

  fun removeDownload(url: String?) {
    if (url.isNullOrEmpty()) {
      return
    }

    this.withCore { DuMediaVideoDownloader.deleteDownload(url) }
  }

  fun pauseDownload(url: String?) {
    if (url.isNullOrEmpty()) {
      return
    }

    this.withCore { DuMediaVideoDownloader.pauseDownload(url) }
  }

  /**
   * With no block this only does the one-time setup.
   */
  fun withCore(block: (Function0<Unit>)? = null) {
    if (DuMediaInstall.isCoreLoaded()) {
      this.initDownloader()

      if (block != null) {
        block()
      }
    }
  }

  override fun onDataTransfer(taskId: String?, bean: DuMediaVideoDownloadBean?) {
    val stringBuilder =
        StringBuilder()
          .append("onDataTransfer")
          .append("status = ")
          .append(bean?.status)
          .append(" playable = ")
          .append(bean?.playable)
          .append(" errorMessage = ")
          .append(bean?.errorMessage)
          .append(" mediaFilePath = ")
          .append(bean?.mediaFilePath)
          .append(" httpStatusCode = ")
          .append(bean?.httpStatusCode)
          .append(" passthroughJsonStr = ")
          .append(bean?.passthroughJsonStr)
          .append(" playurl = ")
          .append(bean?.playUrl)
          .append("totalBytes = ")
          .append(bean?.totalBytes)
          .append("receivedBytes = ")
          .append(bean?.receivedBytes)
    val printMessage = stringBuilder.toString()
    BdVideoLog.d("CyberVideoDownloader", printMessage)
    // Status 4 completes only if isPlayUrlValid accepts the play URL and fails otherwise; 2
    // reports progress and 6 reports failure. Any other status is only logged.
    if (bean != null) {
      val callback: DownloadCallback?
      if (bean.status == 4) {
        if (ChatHistoryItem.isPlayUrlValid(AppContextHolder.getAppContext(), bean.playUrl)) {
          callback = this.callback
          callback?.onComplete(bean.url, bean.playUrl)
        } else {
          callback = this.callback
          callback?.onFailure()
        }
      } else if (bean.status == 2) {
        callback = this.callback
        // The bean's url is passed as the interface's taskId argument.
        callback?.onProgress(bean.url, bean.receivedBytes, bean.totalBytes)
      } else if (bean.status == 6) {
        callback = this.callback
        callback?.onFailure()
      }
    }
  }

  /**
   * SDK operation results are ignored.
   */
  override fun operationCallback(taskId: String?, code: Int, extra: Int) {}

  companion object
}
