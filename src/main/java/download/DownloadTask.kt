package download

/**
 * One file download: where it comes from and the file it is written to.
 */
class DownloadTask(
    val url: String,
    val path: String
)
