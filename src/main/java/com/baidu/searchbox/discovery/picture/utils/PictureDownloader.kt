/*
 * Implements the picture browser's image downloader and routes each request to one of three save
 * paths. Base64 data URLs are decoded in place. Network URLs are fetched into a private directory
 * and continue through DownloadAndSaveCallback. Dynamic images are fetched as files for
 * ImageSaveCallback. Every bitmap save ends in saveToGallery, which creates a MediaStore entry,
 * writes the image and reports through a SaveResultListener. SaveResultHandler is that listener:
 * it shows the toasts, answers the caller and sends the stats event.
 */
package com.baidu.searchbox.discovery.picture.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.text.TextUtils
import android.util.Base64
import com.baidu.android.ext.widget.toast.ToastLocation
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.android.util.connect.NetWorkUtils
import com.baidu.searchbox.R
import com.baidu.searchbox.discovery.picture.LightPictureBrowseActivity
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import downloadapi.ImageDownloader
import downloadapi.ImageDownloader.DownloadResultCallback
import imagedownload.ImageDownloader as ImageDownloadHelper
import imageutils.BitmapUtils
import pictureutils.isDynamicImage
import textutils.StringUtils
import app.duplex.log.LogFacade
import stats.StatsReporter
import org.json.JSONObject
import java.io.File
import java.io.OutputStream
import java.util.regex.Pattern

class PictureDownloader(val hostActivity: Context) : ImageDownloader {
    /**
     * Directory under the app's private files area where both network download paths store the
     * fetched image.
     */
    private var pictureDir: String = hostActivity.filesDir.absolutePath + "/browser_picture/"

    override fun downloadWithWatermark(pictureUrl: String, watermarkUrl: String) {
        // Both URLs must be non-blank, otherwise nothing happens. Decoding, stacking and saving
        // run as one task posted to the elastic executor, and the merged bitmap is saved with no
        // result callback.
        if (!StringUtils.isBlank(pictureUrl) && !StringUtils.isBlank(watermarkUrl)) {
            ExecutorUtilsExt.postOnElastic(
                {
                    val pictureBitmap = BitmapUtils.decodeBitmap(hostActivity, 1, pictureUrl)
                    val watermarkBitmap = BitmapUtils.decodeBitmap(hostActivity, 1, watermarkUrl)
                    val bodyBitmap = applyWatermark(pictureBitmap, watermarkBitmap)
                    saveBitmapToGallery(pictureUrl, bodyBitmap, null)
                },
                "download_picture_with_watermarkurl",
                1
            )
        }
    }

    /**
     * A null url fails at once with false. Base64 data URLs are decoded on the calling thread
     * without a network check; every other url needs a connection and goes to the download helper.
     */
    override fun download(url: String?, callback: DownloadResultCallback?) {
        if (url == null) {
            callback?.invoke(false)
            return
        }
        LogFacade.getLogger().d("NewAppPictureDownloader", "开始下载图片: $url")
        if (isBase64DataUrl(url)) {
            val base64 = extractBase64(url)
            val bitmap: Bitmap? = try {
                decodeBase64Bitmap(base64)
            } catch (e: IllegalArgumentException) {
                // invalid Base64 data: nothing is saved
                null
            }

            // A null bitmap comes from either malformed Base64 or bytes BitmapFactory cannot
            // decode; in both cases the method returns without saving or invoking the callback.
            if (bitmap != null) {
                saveBitmapToGallery(url, bitmap, callback)
            }

            return
        }

        // With no connection only a toast is shown and no download is started.
        if (!NetWorkUtils.isConnected(hostActivity)) {
            UniversalToast.makeText(hostActivity, R.string.network_not_available_tips)
                .setToastLocation(ToastLocation.BOTTOM).show()
        } else {
            ImageDownloadHelper.downloadImage(
                url,
                pictureDir,
                true,
                DownloadAndSaveCallback(this, url, callback)
            )
        }
    }

    /**
     * Stacks first above second on a canvas as wide as the wider one and as tall as both together.
     * For example, 100x50 over 80x20 gives 100x70, second is drawn at y=50, and the 20-pixel strip
     * beside the narrower bitmap stays transparent.
     */
    fun concatVertically(first: Bitmap, second: Bitmap): Bitmap {
        val newWidth = Math.max(first.width, second.width)
        val newHeight = first.height + second.height
        val result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(first, 0f, 0f, null)
        canvas.drawBitmap(second, 0f, first.height.toFloat(), null)
        return result
    }

    /**
     * Scales both axes by the same factor with filtering, so the aspect ratio is kept: a 540x60
     * bitmap at 2.0 becomes 1080x120.
     */
    fun scaleBitmap(bitmap: Bitmap, scaleFactor: Float): Bitmap {
        val matrix = Matrix().apply { postScale(scaleFactor, scaleFactor) }
        return Bitmap.createBitmap(
            bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
        )
    }

    /**
     * Resizes the watermark to the picture's width and stacks it underneath. A 1080x1920 picture
     * and a 540x60 watermark give a factor of 2.0 and a 1080x2040 result.
     */
    fun applyWatermark(originBitmap: Bitmap, effectBitmap: Bitmap): Bitmap {
        // A zero-width watermark would make the scale factor a division by zero, so the picture is
        // returned unchanged.
        if (effectBitmap.width == 0) {
            return originBitmap
        }
        val scaledEffect = scaleBitmap(effectBitmap, originBitmap.width.toFloat() / effectBitmap.width)
        // The source watermark is recycled after scaling, so callers must not use effectBitmap
        // afterwards.
        effectBitmap.recycle()
        return concatVertically(originBitmap, scaledEffect)
    }

    /**
     * Null or blank urls are ignored. Dynamic images take the file-based path; all others go
     * through download with no result callback.
     */
    override fun saveImage(url: String?) {
        if (url == null || StringUtils.isBlank(url)) {
            return
        }

        if (isDynamicImage(url)) {
            saveDynamicImage(url)
        } else {
            download(url, null)
        }
    }

    /**
     * Android's Base64.decode throws IllegalArgumentException on malformed input, which download
     * catches; decodeByteArray returns null when the bytes are not a decodable image.
     */
    fun decodeBase64Bitmap(base64: String): Bitmap? {
        val bytes = Base64.decode(base64, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    fun saveDynamicImage(imageSrc: String) {
        ImageDownloadHelper.downloadImage(
            imageSrc, pictureDir, true, ImageSaveCallback(this), true
        )
    }

    fun isBase64DataUrl(url: String): Boolean {
        val pattern = Pattern.compile("^data:image/*")
        return !TextUtils.isEmpty(url)
            && pattern.matcher(url).find()
            && url.contains("base64,")
    }

    /**
     * Adds the character id when it is set and non-empty, otherwise a non-empty prompt id, but
     * never both: put returns the non-null object, which stops the elvis fallback. Any error while
     * building or sending the event is swallowed.
     */
    fun reportSaveImage(url: String) {
        try {
            val ext = JSONObject().apply {
                put("element", "save_image")
                put("url", url)
                LightPictureBrowseActivity.characterId?.takeIf { it.isNotEmpty() }?.let {
                    put("character_id", it)
                } ?: LightPictureBrowseActivity.promptId?.takeIf { it.isNotEmpty() }?.let {
                    put("prompt_id", it)
                }
            }
            StatsReporter.report(id = "6327", from = "new_app", type = "image", page = "bub", ext = ext)
        } catch (t: Throwable) {
            // statistics failures are ignored
        }
    }

    /**
     * Returns everything after the first "base64,", skipping its seven characters, so
     * "data:image/png;base64,AAAA" yields "AAAA". download calls isBase64DataUrl first, so the
     * marker is present there.
     */
    fun extractBase64(dataUrl: String): String {
        if (TextUtils.isEmpty(dataUrl)) {
            return ""
        }

        val pattern: Pattern = Pattern.compile("^data:image/*")
        return if (pattern.matcher(dataUrl).find()) {
            dataUrl.substring(dataUrl.indexOf("base64,") + 7)
        } else ""
    }

    /**
     * Wraps the caller's callback in a SaveResultHandler, so the toast, the result and the stats
     * report all follow the gallery write.
     */
    fun saveBitmapToGallery(url: String, bitmap: Bitmap, callback: DownloadResultCallback?) {
        val saveListener = SaveResultHandler(this, callback, url)
        saveToGallery(hostActivity, bitmap, saveListener)
    }

    fun saveToGallery(context: Context, bitmap: Bitmap?, listener: SaveResultListener) {
        try {
            // A null or already recycled bitmap cannot be compressed, so it fails before any
            // MediaStore entry is created.
            if (bitmap == null || bitmap.isRecycled) {
                listener.onFailure()
                return
            }
            val resolver = context.contentResolver
            // Names the entry after the current time in milliseconds; compressFormat derives the
            // encoding from this name.
            val displayName = "${System.currentTimeMillis()}.png"
            // One-slot array passed to createImageUri and later read as nativeBox[0] for
            // finishImage, so both helper calls share one File slot.
            val nativeBox = arrayOfNulls<File>(1)
            val uri = MediaStoreHelper.createImageUri(resolver, displayName, nativeBox)
                ?: return listener.onFailure()

            // 写入文件
            // a failed open leaves the stream null, so compress throws and the failure is reported below
            var stream: OutputStream? = null
            runCatching {
                stream = resolver.openOutputStream(uri)
            }
            stream.use { out ->
                bitmap.compress(
                    MediaStoreHelper.compressFormat(displayName),
                    100,
                    out
                )
                // finishImage runs inside use, after compression and before the stream is closed.
                MediaStoreHelper.finishImage(uri, context, resolver, nativeBox[0])
            }
            // Reached only when nothing above threw.
            listener.onSuccess()
        } catch (e: Exception) {
            listener.onFailure()
        }
    }
}
