/*
 * Turns a window of feed items into media preload tasks and hands them to MediaDispatcher under a
 * mode code. scheduleLoad is the entry point. It returns early unless NetWorkUtils.f() is true,
 * then builds tasks, cancels pending work or posts a delayed DispatchTask on the main-thread
 * handler. buildItems walks the items in range and keeps only BotMessages whose config is a
 * KeyedStateSink. buildItem converts each source into a MediaTask, and pendingTask remembers the
 * last delayed task so modes 1 and 3 can remove it.
 */
package app.discovery.dispatch

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.baidu.android.util.devices.NetWorkUtils
import feed.BotMessage
import feed.KeyedStateSink
import feed.MediaSource
import preload.MediaDispatcher
import preloadtask.MediaTask

class MediaPrefetcher {
    /**
     * Source types missing from this map produce no task in buildItem.
     */
    private val typeMap = mapOf(
            "image" to "type_image",
            "video" to "type_video",
            "vis" to "type_iframe"
    )

    private var handler: Handler? = Handler(Looper.getMainLooper())
    /**
     * Extra items added past `to` in mode 0, so from=3, to=5 reaches `end` 7.
     */
    private var preloadCount = 2
    private var pendingTask: Runnable? = null

    // Mutable copy of the range [s, e), or null when the range is out of bounds
    fun List<*>.sublistSafe(s: Int, e: Int): List<*>? = when {
        // A start past the end also yields null, so buildItems returns an empty list rather than
        // throwing.
        s < 0, e > this.size -> null
        else -> try {
            if (s > e) null else this.subList(s, e).toMutableList()
        } catch (ex: Exception) {
            null
        }
    }

    fun buildItems(start: Int, end: Int, current: List<*>?,
                   allowVideo: Boolean, willMedia: Boolean): List<MediaTask> {
        var list: MutableList<MediaTask> = mutableListOf()
        // The window is widened by two past `end` and clipped to the list, so start=3, end=7,
        // size=10 covers indices 3 to 9, and the result is copied before iteration.
        current?.sublistSafe(maxOf(0, start), minOf(end + 2, current?.size ?: 0))?.forEach { item ->
            val message = item as? BotMessage ?: return@forEach
            val snippet = message.config as? KeyedStateSink
            // Messages with an empty name or id are skipped, since the id becomes every task's id.
            if (null != snippet && !TextUtils.isEmpty(message.name) && !TextUtils.isEmpty(message.id)) {
                snippet.sources().forEach {
                    buildItem(message.id, it)?.let { list.add(it) }
                }
            }
        }
        return list
    }

    private fun buildItem(pid: String, raw: MediaSource): MediaTask? {
        // The raw type is kept in the extras, while the task gets the remapped type.
        val type = typeMap[raw.type] //remap
        val extra = LinkedHashMap<String, String>().apply {
            put("name", raw.name)
            put("type", raw.type)
            put("url", raw.url)
            put("md5", raw.md5)
        }

        // Unknown types are dropped here, after the extras are built.
        if (type.isNullOrEmpty()) {
            return null
        }
        return MediaTask.Builder()
                .setId(pid)
                .setUrl(raw.url)
                .setType(type)
                .setExtras(extra)
                .build()
    }

    // mode: 0 = preload with look-ahead, 1 = cancel pending work, 2 = delayed prefetch, 3 = full load
    fun scheduleLoad(current: List<*>?, mode: Int, from: Int, to: Int) {
        if (!NetWorkUtils.f()) return
        when (mode) {
            0 -> {
                // The look-ahead lengthens only the end of the range, and the start stays at
                // `from`.
                val list = buildItems(from, to + preloadCount, current, NetWorkUtils.k(), false)
                if (list.isNotEmpty()) {
                    MediaDispatcher.getInstance().dispatch(0, list)
                }
            }
            1 -> {
                // Removes the last delayed task before telling the dispatcher to cancel.
                pendingTask?.let { handler?.removeCallbacks(it) }
                MediaDispatcher.getInstance().dispatch(1, null)
            }
            2 -> {
                val task = DispatchTask(this, from, to, current)
                pendingTask = task
                // Replaces pendingTask without removing an earlier posted task, so a cancel only
                // reaches the latest one.
                handler?.postDelayed(task, 300)
            }
            3 -> {
                pendingTask?.let { handler?.removeCallbacks(it) }
                val list = buildItems(from, to, current, NetWorkUtils.k(), true)
                if (list.isNotEmpty()) {
                    MediaDispatcher.getInstance().dispatch(3, list)
                }
            }
        }
    }

    /**
     * Dispatches under code 2, the same code scheduleLoad uses for its delayed path.
     */
    fun doPrefetch(left: Int, right: Int, current: List<*>?) {
        val list = buildItems(left, right, current, NetWorkUtils.k(), false)
        if (list.isNotEmpty()) {
            MediaDispatcher.getInstance().dispatch(2, list)
        }
    }
}
