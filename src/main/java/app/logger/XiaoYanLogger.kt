/*
 * Records log entries under a log id in a Logger that is created on first use with upload enabled,
 * and copies each entry to Logcat when debugEnabled is true. Every level route (log, d, w, e, info
 * or debug) ends in a writer that records to the Logger and then calls mirrorToLogcat.
 * uploadRecentLogs flushes the Logger and asks the push service to fetch a seven-day window for
 * the default id. get returns one shared instance.
 */
package app.logger

import android.util.Log
import app.base.ILog
import app.push.PushService
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.config.AppConfig
import com.baidu.yalog.Logger

class XiaoYanLogger : ILog {

    private val defaultLogId = "xiao_yan_logger"
    /**
     * Read once at construction, so a later change to the debug flag does not change Logcat
     * mirroring for this instance.
     */
    private val debugEnabled = AppConfig.isDebug()

    /**
     * The Logger is created the first time logger is read, and upload is enabled before anything
     * is written to it.
     */
    private val loggerLazy = lazy {
        Logger.getLogger(defaultLogId).also { logger ->
            logger.setEnableUpload(true)
        }
    }

    val logger: Logger
        get() = loggerLazy.value

    /**
     * 按日志级别写入 Logger，调试模式下同时输出到 Logcat
     */
    override fun log(level: String, logId: String, tag: String, message: String) {
        // Only an empty id falls back to the default; a blank id such as " " is passed through
        // unchanged.
        val safeLogId = logId.ifEmpty { defaultLogId }
        // Levels outside the four letters, for example "v", are written at debug level.
        when (level) {
            "d" -> writeDebug(safeLogId, tag, message)
            "i" -> info(safeLogId, tag, message)
            "w" -> writeWarning(safeLogId, tag, message)
            "e" -> writeError(safeLogId, tag, message)
            else -> writeDebug(safeLogId, tag, message)
        }
    }

    /**
     * Debug 级别日志
     */
    override fun d(tag: String, message: String) {
        writeDebug(defaultLogId, tag, message)
    }

    /**
     * Warning 级别日志
     */
    override fun w(tag: String, message: String) {
        writeWarning(defaultLogId, tag, message)
    }

    /**
     * Error 级别日志
     */
    override fun e(tag: String, message: String) {
        writeError(defaultLogId, tag, message)
    }

    /**
     * Info 级别日志
     */
    override fun info(logId: String, tag: String, message: String) {
        logger.i(logId, tag, message)
        mirrorToLogcat("i", tag, message)
    }

    fun writeDebug(logId: String, tag: String, message: String) {
        logger.d(logId, tag, message)
        mirrorToLogcat("d", tag, message)
    }

    fun writeWarning(logId: String, tag: String, message: String) {
        logger.w(logId, tag, message)
        mirrorToLogcat("w", tag, message)
    }

    fun writeError(logId: String, tag: String, message: String) {
        logger.e(logId, tag, message)
        mirrorToLogcat("e", tag, message)
    }

    /**
     * 刷新日志
     */
    fun flush(uploadImmediately: Boolean) {
        logger.flush(uploadImmediately)
    }

    fun uploadRecentLogs() {
        flush(false)
        val logIds = arrayListOf(defaultLogId)
        // endTime is 60,000 ms after now and startTime is 604,800,000 ms before endTime, so the
        // window covers seven days and ends one minute ahead.
        val endTime = System.currentTimeMillis() + 60_000
        val startTime = endTime - 7 * 24 * 60 * 60 * 1000
        val maxSize = 20 * 1024L
        val uid = "10001"
        val uk = "xiao_yan"
        val receiver = LogUploadReceiver()
        val pushService = ServiceManager.getService(PushService.PUSH_SERVICE) as PushService
        pushService.fetchMessages(uk, uid, logIds, maxSize, startTime, endTime, receiver)
    }

    /** The pages' name for [d]. */
    fun debug(tag: String, message: String) = d(tag, message)

    fun mirrorToLogcat(level: String, tag: String, message: String) {
        // The Logger write before this call happens whatever the flag; only the Logcat copy
        // depends on it.
        if (!debugEnabled) return
        printToLogcat(level, tag, message)
    }

    fun printToLogcat(level: String, tag: String, message: String) {
        // Levels other than these four print nothing.
        when (level) {
            "d" -> Log.d(tag, message)
            "i" -> Log.i(tag, message)
            "w" -> Log.w(tag, message)
            "e" -> Log.e(tag, message)
        }
    }

    companion object {
        /**
         * Created on the first call to get; Kotlin's lazy is synchronized by default, so
         * concurrent first calls share one instance.
         */
        private val instance by lazy { XiaoYanLogger() }

        /** The app's shared logger (the pages' log bridge writes to it). */
        @JvmStatic
        fun get(): XiaoYanLogger = instance
    }
}
