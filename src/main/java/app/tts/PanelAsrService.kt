/*
 * Keeps an ASR serial, content and id in shared singleton state and turns them into synthesizer
 * parameters. Callers save the info and set the id in either order, and buildAsrParams succeeds
 * only once all four fields are set.
 */
package app.tts

import android.util.Log
import com.baidu.tts.client.SpeechSynthesizer

/**
 * ASR信息管理服务
 */
object PanelAsrService {
    
    private var asrSn: String? = null
    private var asrContent: String? = null
    private var asrReady = false
    private var asrId: String? = null
    
    /**
     * 保存ASR信息
     */
    fun saveAsrInfo(sn: String, content: String) {
        asrSn = sn
        asrContent = content
        Log.e("PanelAsrService", "keepAsrInfo: $sn, $content")
    }

    /**
     * 更新ASR ID，处理ID切换逻辑：ID变化时清空ASR信息
     * @param newId 新的ASR ID
     */
    fun updateAsrId(newId: String?) {
        // The first id marks the state ready, and repeating the same id changes nothing. A
        // different id wipes everything, the id included: ids a then b leave the state cleared,
        // and only a further call with b adopts it.
        if (asrId.isNullOrEmpty()) {
            asrId = newId
            asrReady = true
        } else if (asrId != newId) {
            clearAsrInfo()
        }
    }

    /**
     * 清空ASR信息
     */
    fun clearAsrInfo() {
        asrSn = null
        asrContent = null
        asrId = null
        asrReady = false
    }
    
    /**
     * 构建ASR携带参数，内部校验ASR状态
     * @param isTtsOfflineOnly 为true时模式参数为"0"，否则为"1"
     * @return ASR参数Map，如果校验失败返回null
     */
    fun buildAsrParams(isTtsOfflineOnly: Boolean): HashMap<String, String>? {
        // 内部校验ASR状态
        if (asrSn.isNullOrEmpty() || asrContent.isNullOrEmpty() || !asrReady || asrId.isNullOrEmpty()) {
            // After a clear, saveAsrInfo must be called again before parameters are produced.
            return null
        }
        
        val asrParams = HashMap<String, String>()
        asrParams[SpeechSynthesizer.PARAM_ASR_SN] = asrSn ?: ""
        val asrMode = if (isTtsOfflineOnly) "0" else "1"
        asrParams[SpeechSynthesizer.PARAM_ASR_MODE] = asrMode
        asrParams[SpeechSynthesizer.PARAM_ASR_CONTENT] = asrContent ?: ""
        return asrParams
    }
}
