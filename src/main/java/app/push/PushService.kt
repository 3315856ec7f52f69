/*
 * The service registers itself with the service manager only when the companion is first
 * initialised; each fetch then builds one text from the named loggers' lines.
 */
package app.push

import app.logger.LogUploadReceiver
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.pyramid.runtime.service.ServiceReference
import com.baidu.yalog.Logger

/**
 * Gathers the app's recent log lines for an upload: the lines of the given log ids written between
 * the start and end time, at most maxSize characters, handed to the receiver.
 */
class PushService {

    fun fetchMessages(
        uk: String,
        uid: String,
        logIds: List<String>,
        maxSize: Long,
        startTime: Long,
        endTime: Long,
        receiver: LogUploadReceiver,
    ) {
        val text = StringBuilder()
        // Lines of all ids are merged and sorted by time. A line that would push the text past
        // maxSize is skipped, but later, shorter lines may still fit: with maxSize 100 and 60
        // characters kept, a 50-character line is dropped and a following 30-character one is
        // added.
        logIds.flatMap { Logger.getLogger(it).lines }
            .filter { it.time in startTime..endTime }
            .sortedBy { it.time }
            .forEach { line ->
                val entry = "${line.time} ${line.level}/${line.tag}: ${line.message}\n"
                if (text.length + entry.length > maxSize) return@forEach
                text.append(entry)
            }
        // Called even when no line matched, and then with an empty text.
        receiver.onMessagesFetched(uk, uid, text.toString())
    }

    companion object {
        @JvmField
        val PUSH_SERVICE = ServiceReference("push", "log_fetch")

        init {
            ServiceManager.registerService(PUSH_SERVICE) { PushService() }
        }
    }
}
