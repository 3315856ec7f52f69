/*
 * Compresses an album image against the AlbumView's configured size limit and hands the resulting
 * image info to a callback. Compression runs on whichever thread invokes the action, and only the
 * callback is posted to the UI thread.
 */
package com.baidu.newapp.album.view

import album.model.AlbumImage
import app.image.ImageCompressor
import app.duplex.log.LogFacade
import com.baidu.android.util.concurrent.UiThreadUtils

internal class CompressImageAction(
    private val albumView: AlbumView,
    private val compressInfo: AlbumImage,
    private val callback: (AlbumImage) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        // Without a local path the callback receives an empty image info
        var newCompressInfo = AlbumImage()
        val sizeLimit = albumView.config.sizeLimit
        val originalPath = compressInfo.path
        if (originalPath != null) {
            newCompressInfo = compressInfo
            val compressPath = ImageCompressor.generateOutputPath(originalPath)
            // The limit passed is 1024 times sizeLimit, e.g. a sizeLimit of 200 gives 204800; a
            // null result keeps the original info.
            val resultPath = ImageCompressor.compressWithRotation(originalPath, (1024 * sizeLimit).toLong(), compressPath)
            if (resultPath != null) {
                // If the compressed file yields no image info, the original info is kept.
                newCompressInfo = albumView.buildImageInfo(compressPath) ?: newCompressInfo
            }

            LogFacade.getLogger().d(
                albumView.logTag,
                "realCompressImage localPath:$originalPath, compressPath:$compressPath, sizeLimit:$sizeLimit"
            )
        }
        // 推送压缩结果给回调者
        UiThreadUtils.runOnUiThread {
            callback(newCompressInfo)
        }
    }
}
