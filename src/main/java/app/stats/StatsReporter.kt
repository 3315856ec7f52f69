/*
 * Aggregates foreground frame records into one PageStat per stat key and flushes it when the
 * SendGate reports busy. FrameReporter hands batches to uploadFrames, which passes each record to
 * addRecord; posted work runs on the ThreadHolder looper. setStatParams picks the key and
 * setFileName the debug upload target, so both should be set before frames arrive.
 */
package app.stats

import android.os.Handler
import android.text.TextUtils
import com.baidu.searchbox.config.AppConfig
import fps.StatParams
import java.util.concurrent.Executor
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import statistics.FrameReporter
import statistics.FrameReporter.PageRecord
import threads.ThreadHolder

class StatsReporter : FrameReporter() {
    private var statKey = ""
    private var fileName = ""
    var onFlushed: ((Any?) -> Unit)? = null
    var gate: SendGate? = null

    interface SendGate {
        fun setBusy(busy: Boolean)

        fun isBusy(): Boolean
    }

    companion object

    private val records = HashMap<String, PageStat>()
    private val handler = Handler(ThreadHolder.get().looper)

    // Runs submitted work on the stats thread's handler
    private val executor = Executor { handler.post(it) }

    override fun uploadFrames(frameList: MutableList<PageRecord>) {
        super.uploadFrames(frameList)
        frameList.forEach { addRecord(it.topPage, it.sourceType, it.foreground) }
    }

    override fun getExecutor(): Executor = executor

    override fun getBatchSize() = 200

    fun addRecord(topPage: String, sourceType: Int, foreground: Boolean) {
        if (TextUtils.isEmpty(topPage)) return
        if (!foreground) return
        // Lookup uses statKey, not topPage, so the first topPage seen for a key names the
        // PageStat.
        val record = records[statKey] ?: PageStat(statKey, topPage).also { records[statKey] = it }
        record.addValue(sourceType)
        gate?.apply {
            // This return leaves addRecord itself; the record stays stored and keeps counting.
            if (!isBusy()) return
            setBusy(false)
            //清空已存起来
            records.remove(statKey)
            // Debug builds only: the record is written asynchronously to the file set by
            // setFileName.
            if (AppConfig.isDebug()) GlobalScope.launch { record.upload(fileName) }
            // The callback gets a snapshot taken after the record left the map.
            onFlushed?.invoke(record.snapshot())
        }

    }


    fun setFileName(filename: String) {
        this.fileName = filename
    }

    fun setStatParams(statParams: StatParams) {
        this.statKey = buildKey(statParams)
    }
}
