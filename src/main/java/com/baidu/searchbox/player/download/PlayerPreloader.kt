/*
 * Wraps one lazily created media preloader, bound to a work directory and scene, through which
 * DownloadItem tasks are queued and managed by URL.
 */
package com.baidu.searchbox.player.download

import com.baidu.cyberplayer.sdk.videodownload.DuMediaPreloader

class PlayerPreloader(workDir: String, scene: String) {

  private val duMediaDownloader: DuMediaPreloader by lazy {
    DuMediaPreloader.a().d(workDir).c("scenex", scene).a()
  }

  fun addTask(item: DownloadItem) {
    // Reading downloadItem here creates the item's lazy value if needed.
    duMediaDownloader.addTask(item.downloadItem)
  }

  fun cancelAllTasks() {
    duMediaDownloader.cancelAllTasks()
  }

  fun clearCacheFile(url: String) {
    duMediaDownloader.clearCacheFile(url)
  }

  fun getAllCacheSize(): Long = duMediaDownloader.allCacheSize

  fun getDownloadStatus(url: String): Int {
    // URLs without download info report status 0.
    val downloadInfo = duMediaDownloader.getDownloadInfo(url) ?: return 0
    return downloadInfo.status
  }

  fun getTaskNums(): Int = duMediaDownloader.taskNums

  fun pauseAllTasks() {
    duMediaDownloader.pauseAllTasks()
  }

  /**
   * The lazy preloader is never rebuilt, so later calls reuse the released instance.
   */
  fun release() {
    duMediaDownloader.release()
  }

  fun resumeAllTasks() {
    duMediaDownloader.resumeAllTasks()
  }

  fun resumeTask(url: String) {
    duMediaDownloader.resumeTask(url)
  }

  companion object {
    fun isSupportAndReady(): Boolean = DuMediaPreloader.isSupportAndReady()
  }
}
