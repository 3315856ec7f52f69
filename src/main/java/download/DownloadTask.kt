/*
 * Holds a download's source and target, plus a mutable id, state and byte counters; only url and
 * path are set at construction, and e.g. 512 of 2048 bytes gives progress 25.
 */
package download

import com.baidu.clientupdate.download.DownloadState
import java.io.Serializable

/**
 * One file download: where it comes from and the file it is written to. The app's update download
 * (the client-update SDK's broadcasts carry it) also has its id, name, source key, state and bytes.
 */
class DownloadTask(
    val url: String,
    val path: String
) : Serializable {
    var id = 0L
    var name: String? = null
    var sourceKey: String? = null
    var state: DownloadState? = null
    var current = 0L
    var total = 0L

    /** Percent of the bytes written, 0..100; 0 while the size is not known. */
    fun progress(): Int = if (total > 0) (current * 100 / total).toInt() else 0
}
