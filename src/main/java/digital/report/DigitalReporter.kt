/*
 * Holds a set of report objects and forwards error and session events to several of them.
 * reportError and reportSession each pass their arguments to the launch, welcome-delay and
 * interrupt-delay reports in that order, then call the stats report with no arguments. Each report
 * object is built on first access through its getter and reused afterwards. Neither forwarding
 * method touches the queue, event or metrics reports.
 */
package digital.report

import com.baidu.live.digital.assistant.ubc.DigitalInterruptDelayReport
import com.baidu.live.digital.assistant.ubc.DigitalLaunchReport
import com.baidu.live.digital.assistant.ubc.DigitalWelcomeDelayReport
import com.baidu.live.digital.base.interfaces.digital.DigitalConstants.ErrorType
import com.baidu.live.digital.base.interfaces.digital.DigitalConstants.SubErrorType

class DigitalReporter {
    /**
     * The audioTask may be null and is handed on unchanged. The stats report receives none of the
     * error details.
     */
    fun reportError(audioTask: AudioTask?, errorType: ErrorType, errorCode: Int, message: String?, subErrorType: SubErrorType?, subErrorCode: Int?) {
        getLaunchReport().b(audioTask, errorType, errorCode, message, subErrorType, subErrorCode)
        getWelcomeDelayReport().b(audioTask, errorType, errorCode, message, subErrorType, subErrorCode)
        getInterruptDelayReport().d(audioTask, errorType, errorCode, message, subErrorType, subErrorCode)
        getStatsReport().d()
    }

    /**
     * Kotlin's lazy without a mode is synchronized, so concurrent first calls still build only one
     * AudioChunkTask.
     */
    private val statsReport = lazy { AudioChunkTask() }
    fun getStatsReport(): AudioChunkTask {
        return statsReport.value
    }

    private val queueReport = lazy { BusinessParamsBuilder() }
    fun getQueueReport(): BusinessParamsBuilder {
        return queueReport.value
    }

    /**
     * 数字人被打断播报统计类
     */
    private val interruptDelayReport = lazy { DigitalInterruptDelayReport() }
    fun getInterruptDelayReport(): DigitalInterruptDelayReport {
        return interruptDelayReport.value
    }

    /**
     * 数字人启动内部统计类
     */
    private val launchReport = lazy { DigitalLaunchReport() }
    fun getLaunchReport(): DigitalLaunchReport {
        return launchReport.value
    }

    private val eventReport = lazy { DcsTtsTask() }
    fun getEventReport(): DcsTtsTask {
        return eventReport.value
    }

    private val metricsReport = lazy { CharacterUser() }
    fun getMetricsReport(): CharacterUser {
        return metricsReport.value
    }

    /**
     * 数字人欢迎语延迟播报进行上报和统计类
     */
    private val welcomeDelayReport = lazy { DigitalWelcomeDelayReport() }
    fun getWelcomeDelayReport(): DigitalWelcomeDelayReport {
        return welcomeDelayReport.value
    }
    /**
     * Any report not yet built is created by this call.
     */
    fun reportSession(audioTask: AudioTask?) {
        getLaunchReport().e(audioTask)
        getWelcomeDelayReport().g(audioTask)
        getInterruptDelayReport().h(audioTask)
        getStatsReport().g()
    }
}
