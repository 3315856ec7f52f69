package app.asr

import com.baidu.newapp.asr.asr_interface.model.ASRMode
import org.json.JSONObject

/** How the host ASR service records: its mode, whether it saves the audio, and the request parameters. */
data class AsrStartParams(val mode: ASRMode, val saveAudio: Boolean, val params: JSONObject? = null)
