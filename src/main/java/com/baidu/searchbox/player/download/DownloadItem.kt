/*
 * Wraps a media download item built lazily from a URL, optional size and offset, forwarding
 * options and callbacks to it.
 */
package com.baidu.searchbox.player.download

import com.baidu.cyberplayer.sdk.videodownload.DuMediaDownloadItem

class DownloadItem(url: String, size: Long = 0L, offset: Long = 0L) {

  internal val downloadItem: DuMediaDownloadItem by lazy {
    DuMediaDownloadItem.a().d(url).apply {
      // A size or offset of zero or below is skipped, so only positive values are applied.
      if (size > 0) {
        c(size)
      }
      if (offset > 0) {
        b(offset)
      }
    }.a()
  }

  fun setOption(key: String?, value: String?) {
    if (key == null || value == null) {
      return
    }
    downloadItem.setOption(key, value)
  }

  fun setCallBackListener(callback: DownloadCallback) {
    downloadItem.setCallBackListener { info ->
      callback.downloadItemInfo(info)
    }
  }
}
