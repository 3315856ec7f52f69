/*
 * Receives the result of a picture file download.
 */
package filedownload

/** The outcome of a picture file download (ImageLoader). */
interface DownloadListener {
    fun onFileReady()

    fun onError()

    fun onDownloadError()

    fun onCancelled()
}
