/*
 * Sends log calls to a YaLog logger and, in debug builds, copies each one to Logcat. Every level
 * method writes to the YaLog logger first, then calls logToConsole, which checks the debug flag
 * before calling logToLogcat. Calls without a log id use the fixed id "xiao_yan_logger".
 * uploadLogs flushes buffered entries and then sends a time-windowed upload request through
 * LogService.
 */
package app.feature

import android.util.Log
import app.duplex.log.LogSink
import app.log.LogService
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.config.AppConfig
import com.baidu.yalog.Logger

/**
 * 小燕日志实现类 - YaLog 适配器
 * 在 DEBUG 模式下额外使用 Log/logcat 输出，便于调试
 */
class XiaoYanLogger : LogSink {

    /**
     * Read once at construction, so a later change to debug mode does not affect console output.
     */
    private val debugEnabled: Boolean = AppConfig.isDebug()

    /**
     * The logger is obtained on first use, not when this object is built.
     */
    private val logger: Logger by lazy(loggerSupplier)

    /**
     * 通用事件日志
     */
    override fun logEvent(level: String, logId: String, tag: String, message: String) {
        // An empty id falls back to the same default id that logDebug, logWarn and logError use.
        val actualLogId = logId.ifEmpty { "xiao_yan_logger" }
        // Any unknown level, such as "v", is logged as debug.
        when (level) {
            "i" -> logInfo(actualLogId, tag, message)
            "w" -> logWarnWithId(actualLogId, tag, message)
            "e" -> logErrorWithId(actualLogId, tag, message)
            "d" -> logDebugWithId(actualLogId, tag, message)
            else -> logDebugWithId(actualLogId, tag, message)
        }
    }

    /**
     * 信息日志（带 logId）
     */
    override fun logInfo(logId: String, tag: String, message: String) {
        logger.i(logId, tag, message)
        logToConsole("i", tag, message)
    }

    /**
     * 警告日志（带 logId）
     */
    fun logWarnWithId(logId: String, tag: String, message: String) {
        logger.w(logId, tag, message)
        logToConsole("w", tag, message)
    }

    /**
     * 错误日志（带 logId）
     */
    fun logErrorWithId(logId: String, tag: String, message: String) {
        logger.e(logId, tag, message)
        logToConsole("e", tag, message)
    }

    /**
     * 调试日志（带 logId）
     */
    fun logDebugWithId(logId: String, tag: String, message: String) {
        logger.d(logId, tag, message)
        logToConsole("d", tag, message)
    }

    /**
     * 调试日志（默认）
     */
    override fun logDebug(tag: String, message: String) {
        logDebugWithId("xiao_yan_logger", tag, message)
    }

    /**
     * 警告日志（默认）
     */
    override fun logWarn(tag: String, message: String) {
        logWarnWithId("xiao_yan_logger", tag, message)
    }

    /**
     * 错误日志（默认）
     */
    override fun logError(tag: String, message: String) {
        logErrorWithId("xiao_yan_logger", tag, message)
    }

    /**
     * 刷新日志
     */
    fun flush(force: Boolean) {
        logger.flush(force)
    }

    /**
     * 立即上传日志（使用 LogService）
     */
    fun uploadLogs() {
        // Flushes without forcing before the upload request is made.
        flush(false)

        val serviceList = ArrayList<String>()
        serviceList.add("xiao_yan")

        val now = System.currentTimeMillis()
        val endTime = now + 60000L
        // With now = T, the window runs from T + 60000 − 604800000 to T + 60000 ms. That is seven
        // days, ending one minute after now.
        val startTime = endTime - 604800000L

        val logService = ServiceManager.getService<LogService>(LogService.KEY)
        logService.upload("xiao_yan", "10001", serviceList, 20480L, startTime, endTime, LogUploadCallback())
    }

    /**
     * DEBUG 模式下将日志输出到 Logcat，便于开发阶段快速调试
     */
    fun logToConsole(level: String, tag: String, message: String) {
        // In release mode the entry goes only to YaLog.
        if (!debugEnabled) return
        logToLogcat(level, tag, message)
    }

    fun logToLogcat(level: String, tag: String, message: String) {
        // Any level other than i, w, e or d writes nothing to Logcat.
        when (level) {
            "i" -> Log.i(tag, message)
            "w" -> Log.w(tag, message)
            "e" -> Log.e(tag, message)
            "d" -> Log.d(tag, message)
        }
    }
}
