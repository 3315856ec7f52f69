/*
 * Saves pictures for a picture page in three ways: by URL, with a watermark, or possibly animated.
 * Only download reports success.
 */
package downloadapi

/**
 * Saves pictures for a picture page (the page's save button): a picture's address, a picture with a
 * watermark under it, or a picture that may be animated.
 */
interface ImageDownloader {
    /** Told whether the picture was saved. */
    fun interface DownloadResultCallback {
        operator fun invoke(success: Boolean)
    }

    fun download(url: String?, callback: DownloadResultCallback?)

    fun downloadWithWatermark(pictureUrl: String, watermarkUrl: String)

    fun saveImage(url: String?)
}
