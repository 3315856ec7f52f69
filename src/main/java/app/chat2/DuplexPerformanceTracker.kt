/*
 * Times one flow at a time and reports it: startFlow stores a start timestamp under an sn, and
 * endFlow with the same sn works out the elapsed milliseconds and sends them with the TTS type to
 * the performance UBC. A second startFlow replaces a pending flow. cancelFlow, or an endFlow whose
 * sn does not match, drops the pending flow and reports nothing.
 */
package app.chat2

import app.duplex.log.LogFacade
import app.duplex.log.PerformanceFacade
import com.baidu.newapp.base.ioc.IPerformanceUbc
import com.baidu.xiaoyan.chat.landing.panel.service.data.TTSType
import org.json.JSONObject

/**
 * Times a duplex flow from start to end and reports the duration through the performance UBC.
 */
class DuplexPerformanceTracker {

    private val TAG = "DuplexPerformance"
    private val KEY_SN = "sn"
    private val KEY_TTS_TYPE = "tts_type"

    /**
     * The single pending flow; null means nothing is being timed. An empty sn in either call
     * leaves it unchanged.
     */
    private var currentFlow: ChatDuration? = null


    fun startFlow(sn: String) {
        LogFacade.getLogger().d(TAG, "startFlow: $sn")
        if (sn.isEmpty()) return
        currentFlow = ChatDuration(sn, System.currentTimeMillis())
    }

    fun endFlow(sn: String, ttsType: TTSType) {
        LogFacade.getLogger().d(TAG, "endFlow: $sn")
        if (sn.isEmpty()) return
        currentFlow?.let {
            // A mismatch still clears the pending flow, so its own later endFlow reports nothing.
            if (it.sn != sn) {
                LogFacade.getLogger().d(TAG, "endFlow: sn not match")
                currentFlow = null
                return
            }
            if (it.startMs <= 0) {
                LogFacade.getLogger().d(TAG, "endFlow: start time error")
                currentFlow = null
                return
            }
            it.endMs = System.currentTimeMillis()
            // For example, a start of 1000 and an end of 1350 give 350, sent as the extra string
            // "350".
            it.durationMs = it.endMs - it.startMs
            it.ttsType = ttsType.type
            uploadUbc(it)
            currentFlow = null
        }
    }

    fun cancelFlow() {
        LogFacade.getLogger().d(TAG, "cancelFlow: ")
        currentFlow = null
    }


    private fun uploadUbc(flow: ChatDuration) {
        LogFacade.getLogger().d(TAG, "uploadUbc: $flow")
        PerformanceFacade.getPerformanceUbc().report(
            from = IPerformanceUbc.SceneFrom.DUPLEX,
            extra = flow.durationMs.toString(),
            viewInfo = JSONObject().apply {
                put(KEY_SN, flow.sn)
                put(KEY_TTS_TYPE, flow.ttsType)
            }
        )
    }

}
