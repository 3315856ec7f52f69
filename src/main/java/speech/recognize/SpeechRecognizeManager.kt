/*
 * Runs one speech-recognition session at a time on top of SpeechEventManager and turns engine
 * events into RecognizeListener and AsrCallback calls. startRecord builds a JSON settings object
 * from AsrParams and starts the engine with this object as its event listener. onEvent then
 * updates status, collects text and, in DUPLEX mode, keeps the sn of the last accepted utterance
 * so later third-party and TTS results with another sn are dropped. A start requested while a stop
 * is still running is parked and replayed after "asr.exit". With saveAudio, raw audio chunks are
 * copied on a single-thread executor into a fixed buffer, Opus-encoded when full and put into
 * AudioCache, while a main-looper watchdog started on "asr.ready" stops recognition after a fixed
 * delay.
 */
package speech.recognize

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import aec.AecController
import appcontext.AppContextHolder
import ixvivo.IxviVo
import ixvivo.AudioCache
import asrerror.ErrorCodeMapper
import asrparams.AsrParams
import callback.AsrCallback
import callback.ErrorCodes
import callback.RecognizeListener
import com.baidu.algota.utils.internal.DeviceId
import com.baidu.newapp.asr.asr_interface.model.ASRMode
import com.baidu.newapp.asr.asr_interface.model.ASRStat
import com.baidu.newapp.asr.asr_interface.model.AcceptStat
import com.baidu.speech.IEventListener
import com.baidu.speech.SpeechEventManager
import com.baidu.speech.audio.codec.AudioCodecFactory
import com.baidu.speech.audio.codec.OpusEncoder
import com.baidu.speech.spil.sdk.aec.PlayCache
import com.baidu.speech.utils.JsonUtil
import fileutil.FileUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import logging.Logger3
import org.json.JSONException
import org.json.JSONObject
import textutil.StringUtils
import vad.VadController
import vad.VadResources

/**
 * 语音识别管理类
 */
class SpeechRecognizeManager : IEventListener {

    //录音请求
    private var recordParams: AsrParams? = null

    //录音流程是否取消
    private var cancelled = false

    //音频录制是否进行中
    private var recording = false

    //待编码的PCM音频缓存（16kHz采样率）
    private var audioBuffer = ByteArray(5 * 1024)

    //已录音部分的音频buffer长度
    private var packageOffset = 0

    //录音结果，由多段最终结果拼接
    private var resultText = ""

    //部分识别结果
    private var partialText = ""

    //录音倒计时watchdog
    private val workHandler: WorkHandler by lazy { WorkHandler(this) }
    /**
     * Used by runOnMainThread to move work that arrives on another thread onto the main looper.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    //录音倒计时结束
    private var countdownActive: Boolean = false
    /**
     * Holds the ChatSettings runnable that startCountdown posts, so cancelCountdown can remove it
     * before it fires.
     */
    private var countdownTask: Runnable? = null

    //音频录制状态
    private var status: ASRStat = ASRStat.STAT_IDLE

    //连续识别结果序号
    private var curChatSn: String = ""


    /**
     * The dcsMessageid stored by BusinessParamsBuilder. "asr.tts-result" items that carry a
     * different id are dropped, and while it is non-empty interruptDuplex also cancels the event
     * post.
     */
    private var messageId: String = ""
    /**
     * A single thread runs the tasks one after another in submission order, which keeps
     * AudioChunkTask writes into audioBuffer in arrival order. It also runs the AudioTask queued
     * by initEngines.
     */
    private var executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Receiver for the current session. Extension, TTS, duplex-end and countdown callbacks are
     * sent only when it is also an AsrCallback.
     */
    private var listener: RecognizeListener? = null
    @Volatile
    private var cancelPending = false

    /**
     * At most one parked start is held. cancelRecord clears it, and resumePendingStart replays it
     * after "asr.exit".
     */
    private var pendingStart:Pair<AsrParams,RecognizeListener>? = null

    //正在stop过程中
    private var stopping = false
    /**
     * Set instead of stopping when a non-cancel stop is requested in DUPLEX mode. Either flag
     * makes startRecord park the call. Both are cleared only in resumePendingStart.
     */
    private var pendingStop = false

    private var pendingLimit = 10

    //opus 音频编码器
    private var opusEncoder: OpusEncoder? = null

    /**
     * Directory under the app files dir that AudioTask deletes when initEngines runs.
     */
    private val debugDir = AppContextHolder.getAppContext().filesDir.absolutePath + "/asr_debug"

    /**
     * 启动录音
     */
    fun startRecord(params: AsrParams, listener: RecognizeListener) {
        // Nothing starts while a stop is in progress. If the stop was a duplex stop,
        // cancelRecord(true) runs first, and because it runs before pendingStart is replaced, an
        // earlier parked start gets onExit(true) and onFinish and is discarded. The new request is
        // then parked until "asr.exit".
        if (stopping || pendingStop) {
            logMessage("last record not finished, record will start soon")
            if (pendingStop) {
                cancelRecord(true)
            }
            pendingStart = Pair(params, listener)
            return
        }
        logMessage("startRecord ${params.mode}-${params.extra}")
        this.listener = listener
        // Only a main-thread call goes on to start the engine. From any other thread the listener
        // is stored and the method returns.
        val isMainThread = Looper.myLooper() == Looper.getMainLooper()
        if (!isMainThread) {
            return
        }
        // STARTED is set before the engine starts, so a cancel issued right away already counts as
        // an active session in innerCancelRecord.
        setStatus(ASRStat.STAT_STARTED)
        // VAD and DUPLEX sessions need the VAD resources ready, because buildAsrParams passes
        // their path to the engine.
        if (params.mode == ASRMode.VAD || params.mode == ASRMode.DUPLEX) {
            val context = AppContextHolder.getAppContext()
            val ready = VadResources.isReady(context)
            if (!ready) {
                VadResources.prepare(AppContextHolder.getAppContext())
            }
        }
        // resetState also clears recordParams, so it must run before the new params are stored.
        // Otherwise isDuplexMode would read null for the whole session.
        resetState()
        recordParams = params
        val asrParams = buildAsrParams(params)
        // Passing this object as the listener routes every engine event for the session into
        // onEvent.
        SpeechEventManager.startAsr(AppContextHolder.getAppContext(), asrParams, this)
        this.listener?.onStart()
        recording = true
    }

    /**
     * 停止录音，cancel为true时取消录音
     */
    fun cancelRecord(cancel: Boolean) {
        // When a start is parked, this call only settles that parked start: with cancel its
        // listener gets onExit(true) and onFinish. The running engine is not touched in either
        // case.
        if (pendingStart != null) {
            logMessage("has cache start action, stop this action by iscancel : $cancel")
            if (cancel) {
                pendingStart?.second?.onExit(true)
                pendingStart?.second?.onFinish()
            }
            pendingStart = null
            return
        }
        logMessage("stop Record: $cancel")
        // A graceful stop lets the engine still deliver its final result. The flag that is set
        // makes startRecord park any new start until "asr.exit" arrives.
        if (!cancel) {
            if (isDuplexMode()) {
                pendingStop = true
            } else {
                stopping = true
            }
            SpeechEventManager.stopASR()
        } else {
            innerCancelRecord(true)
        }
    }

    /**
     * Sends preview text and its accept state to the listener. The "asr.partial" handling calls it
     * with the committed text plus the current partial.
     */
    fun updatePreviewText(
        text: String,
        stat: AcceptStat
    ) {
        logMessage("updatePreviewText: $text, $stat")
        listener?.onPartial(text, stat)
    }

    /**
     * Posts a text query as an event stream, using the duplex pid, the key and the query decoder
     * URL, with a payload built from the device CUID, app id, query and extras. Replies come back
     * through onEvent as "dcs.partial" and "asr.tts-result".
     */
    fun sendDuplexQuery(query: String, extraData: JSONObject) {
        logMessage("sendDuplexQuery: $query, mode ${recordParams?.mode}, extras: $extraData")
        val bizParams = HashMap<String, String>()
        bizParams["pid"] = IxviVo.getInstance().duplexPid()
        bizParams["key"] = IxviVo.getInstance().key()
        bizParams["decoder-server.url"] = IxviVo.getInstance().queryDecoderUrl()
        val sendData = JsonUtil.genEventUploadData(
            DeviceId.getCUID(AppContextHolder.getAppContext()),
            IxviVo.getInstance().appId(), query, extraData
        )
        SpeechEventManager.startEventStreamPostSync(
            AppContextHolder.getAppContext(), bizParams, sendData, this
        )
    }

    /**
     * Playback audio goes into PlayCache only during a DUPLEX session, and empty arrays are
     * skipped. The full array size and len are passed along with the current time.
     */
    fun writeDuplexAudio(byteArray: ByteArray, len: Int) {
        if (isDuplexMode() && byteArray.isNotEmpty()) {
            PlayCache.getInstance().write(
                byteArray, 0,
                byteArray.size, len, System.currentTimeMillis()
            )
        }
    }

    /**
     * Also runs outside DUPLEX mode when an event post is active. Clearing curChatSn and messageId
     * makes later "third_result" and "asr.tts-result" data for the interrupted turn fail their id
     * checks and be dropped. runCatching swallows any failure, and steps after a failing one are
     * then skipped.
     */
    fun interruptDuplex() {
        logMessage("interruptDuplex: mode = ${recordParams?.mode}")
        if (isDuplexMode() || messageId.isNotEmpty()) {
            runCatching {
                if (curChatSn.isNotEmpty()) {
                    logMessage("interrupt Duplex sn : $curChatSn")
                    val context = AppContextHolder.getAppContext()
                    val json = JSONObject()
                    json.putOpt("interrupt_tts", curChatSn)
                    SpeechEventManager.ixviVo(context, json)
                    curChatSn = ""
                }
                if (messageId.isNotEmpty()) {
                    logMessage("interrupt event messageId : $messageId")
                    SpeechEventManager.cancelEventPost()
                    messageId = ""
                }
                PlayCache.getInstance().reset()
            }
        }
    }

    /**
     * 状态监听回调
     */
    override fun onEvent(
        name: String,
        params: String?,
        data: ByteArray?,
        offset: Int,
        length: Int
    ) {
        // Events with a blank name are ignored.
        if (StringUtils.isBlank(name)) {
            return
        }
        when (name) {
            "asr.ready" -> {
                logMessage("onEvent: $name")
                // Recognition is live from here, and the countdown watchdog starts only now, not
                // at startRecord.
                setStatus(ASRStat.STAT_ASR_READY)
                recording = true
                startCountdown()
            }

            "asr.begin" -> {
                logMessage("onEvent: $name")
            }

            "asr.cancel" -> {
                logMessage("onEvent: $name, recordStatus = $status")
                // Only the first cancel is acted on; repeated cancel events change nothing.
                // cancelPending makes the following "asr.exit" report onExit instead of an error.
                if (status != ASRStat.STAT_CANCEL) {
                    setStatus(ASRStat.STAT_CANCEL)
                    cancelCountdown()
                    cancelPending = true
                }
            }

            "asr.end" -> {
                logMessage("onEvent: $name")
            }

            "asr.exit" -> {
                logMessage("onEvent: $name, result: $params, $cancelPending-$status")
                // The encoder is released under the same class lock that AudioChunkTask and
                // buildAsrParams use, so a chunk being encoded on the executor cannot see it
                // half-released. Later chunks find null and get encodeLength -1.
                synchronized(SpeechRecognizeManager::class.java) {
                    opusEncoder?.releaseEncode()
                    opusEncoder = null
                }
                // The exit outcome depends on the state. A cancel reports onExit(cancelled). A
                // non-duplex session that never reached FINISHED or ERROR reports notifyError(""),
                // which gives the default message. A duplex exit reports no error.
                if (cancelPending) {
                    cancelPending = false
                    listener?.onExit(cancelled)
                } else {
                    if (!isDuplexMode()) {
                        if (status != ASRStat.STAT_FINISHED && status != ASRStat.STAT_ERROR) {
                            setStatus(ASRStat.STAT_ERROR)
                            notifyError("")
                        }
                    }
                }
                // finishRecord resets the session before resumePendingStart replays a parked
                // start. resumePendingStart clears the stopping flags first, so the replayed
                // startRecord is not parked again.
                cancelled = false
                listener?.onFinish()
                finishRecord()
                resumePendingStart()
            }

            "asr.finish" -> {
                logMessage("onEvent: $name, result: $params")
                // handleFinishResult reads the accumulated resultText before it is cleared here,
                // so the next session starts with empty text.
                params?.let { handleFinishResult(it) }
                resultText = ""
            }

            "asr.partial" -> {
                logMessage("onEvent: $name, params : $params")
                // Result parsing only happens in duplex mode or while READY or RECORDING, for
                // example not after FINISHED or CANCEL. Status still moves to RECORDING either way
                // unless a branch returns early.
                if (isDuplexMode() || status == ASRStat.STAT_ASR_READY || status == ASRStat.STAT_RECORDING) {
                    try {
                        // 识别正确，解析返回字符串
                        val jsonObject = JSONObject(params)
                        val resultType = jsonObject.getString("result_type")
                        // The preview is the committed text followed by the current partial. For
                        // example, resultText "hello " with partial "wor" sends "hello wor". A
                        // confidence of 0 maps to REJECT, 1 to ACCEPT, and any other value to
                        // NONE.
                        if ("partial_result" == resultType) {
                            //临时结果
                            partialText = jsonObject.getString(JSON_KEY_BEST_RESULT)
                            val cfdValue = JsonUtil.parseStreamCfdResult(params)
                            val stat = when (cfdValue) {
                                0 -> AcceptStat.REJECT
                                1 -> AcceptStat.ACCEPT
                                else -> {
                                    AcceptStat.NONE
                                }
                            }
                            if (partialText.isNotEmpty()) {
                                updatePreviewText(resultText + partialText, stat)
                            }
                            logMessage("partial: $partialText ----------- $cfdValue")
                        } else if ("final_result" == resultType) {
                            //最终结果
                            val bestResult = jsonObject.getString(JSON_KEY_BEST_RESULT)
                            // Outside DUPLEX mode, final results keep being appended until
                            // "asr.finish" delivers them through onAccept. In DUPLEX mode each
                            // final result is delivered at once with its sn and then cleared.
                            resultText += bestResult
                            // Any non-zero asr_reject, such as 1 or 2, marks the utterance REJECT.
                            // A missing field counts as 0.
                            val isReject = parseRejectFlag(params) != 0
                            // The voiceprint vote is only logged; it does not affect acceptance.
                            val voteResult = parseVoiceprintVote(jsonObject)
                            val stat = if (!isReject) AcceptStat.ACCEPT else AcceptStat.REJECT
                            logMessage(
                                "receive final result--accept: $stat, isDuplexChat: ${
                                    isDuplexMode()
                                }，voteResult: $voteResult, text: $bestResult"
                            )
                            updatePreviewText(resultText, stat)
                            if (isDuplexMode()) {
                                val sn = parseSn(params)
                                listener?.onAccept(resultText, sn, stat, "")
                                // Only an accepted utterance's sn becomes curChatSn, which then
                                // gates "third_result", "asr.tts-result" and onDuplexEnd.
                                if (stat == AcceptStat.ACCEPT) {
                                    curChatSn = sn
                                }
                                resultText = ""
                            }
                        } else if ("third_result" == resultType) {
                            // Data tagged with a non-empty sn that is not the current curChatSn is
                            // dropped. Data with no sn passes. Directives over 5 KiB are logged by
                            // size only, and only a non-empty directive reaches onExtensionResult.
                            data?.let {
                                val directive = JsonUtil.parseBdvsExtension(it)
                                val sn = jsonObject.optString("sn")
                                val token = extractThirdToken(it)
                                if (sn.isNotEmpty() &&  sn != curChatSn) {
                                    logMessage(
                                        "丢弃数据 curChatSn: $curChatSn, receiveSN: $token," +
                                                "detail : ${String(it)}"
                                    )
                                    // This return leaves onEvent entirely, so the RECORDING status
                                    // update below is skipped for dropped data.
                                    return
                                }
                                if (directive.length > 5 * 1024) {
                                    logMessage("receive third result token: $token, $sn, data size: ${it.size}")
                                } else {
                                    logMessage("receive third result token: $token, $sn, data : ${String(it)}")
                                }
                                if (directive.isNotEmpty()) {
                                    (listener as? AsrCallback)?.onExtensionResult(directive,token,sn)
                                }
                            }

                        }
                    } catch (e: JSONException) {
                        // A malformed partial payload is only printed. Status still moves to
                        // RECORDING.
                        e.printStackTrace()
                    }
                }
                setStatus(ASRStat.STAT_RECORDING)
            }

            "asr.error" -> {
                logMessage("onEvent: $name, params : $params-$cancelled-$status")
            }

            "asr.volume" -> {
                // Volume comes from parseVolume, so unparseable params report 0.
                listener?.onVolume(parseVolume(params))
            }

            "asr.audio" -> {
                // length gives the valid byte count of the chunk. The single-thread executor keeps
                // chunks in arrival order.
                data?.let { executor.execute(AudioChunkTask(it, this, length)) }
            }

            "dcs.partial" -> {
                // Parsing and the listener call run on the main thread through
                // BusinessParamsBuilder, which also records messageId there.
                if (data?.isNotEmpty() == true) {
                    runOnMainThread(BusinessParamsBuilder(this, name, params, data))
                }
            }

            "asr.tts-result" -> {
                try {
                    // There are two TTS sources. With a non-empty sn, the item is a duplex reply
                    // and is delivered on the calling thread only when sn equals curChatSn.
                    // Otherwise a dcsMessageid equal to the stored messageId sends it on the main
                    // thread with an empty sn. An empty origin_result or null data is ignored.
                    val jsonObject = JSONObject(params)
                    val originResult = jsonObject.optString("origin_result", "")
                    val sn = jsonObject.optString("sn", "")
                    val messageId = jsonObject.optString("dcsMessageid", "")
                    if (!TextUtils.isEmpty(originResult) && data != null && sn.isNotEmpty()) {
                        if (sn != curChatSn) {
                            logMessage(
                                "丢弃数据 curChatSn: $curChatSn, receiveSN: $sn," +
                                        "detail : $params"
                            )
                            return
                        }
                        logMessage("receive tts result $params")
                        (listener as? AsrCallback)?.onTtsResult(originResult, data, sn)
                    } else if (!TextUtils.isEmpty(originResult) && data != null && messageId.isNotEmpty()) {
                        if (this.messageId != messageId) {
                            logMessage(
                                "丢弃数据 curChatSn: ${this.messageId}, receiveSN: $messageId," +
                                        "detail : $params"
                            )
                            return
                        }
                        logMessage("receive dcs tts result $params")
                        runOnMainThread(
                            DcsTtsTask(this, originResult, data)
                        )
                    }
                } catch (e: JSONException) {
                    throw RuntimeException(e)
                }

            }
        }
    }

    /**
     * Works in two stages. After 48 s the ChatSettings runnable sets countdownActive and sends the
     * watchdog message, which WorkHandler turns into a stop.
     */
    private fun startCountdown() {
        //录音倒计时
        countdownTask = ChatSettings(this)
        logMessage("开启1分钟语音倒计时")
        countdownTask?.let {
            workHandler.postDelayed(it, 48 * 1000L)
        }
    }

    /**
     * Clearing countdownActive also neutralizes a watchdog message that is already queued, since
     * WorkHandler checks the flag before stopping. Removing the runnable and the message covers
     * both pending stages.
     */
    private fun cancelCountdown() {
        logMessage("取消1分钟语音倒计时")
        countdownActive = false
        workHandler.removeMessages(WATCH_DOG_COUNTDOWN_TASK)
        countdownTask?.let {
            workHandler.removeCallbacks(it)
        }
    }

    /**
     * Initializes the VAD and AEC resources with the app context, releases VadController, and
     * queues deletion of the debug directory on the executor.
     */
    fun initEngines() {
        VadResources.initialize(AppContextHolder.getAppContext())
        AecController.initialize(AppContextHolder.getAppContext())
        VadController.release()
        runAudioTask()
    }

    private fun runAudioTask() {
        executor.execute(AudioTask(this))
    }

    /**
     * Runs only on "asr.exit". It detaches this listener, clears per-session text and ids, returns
     * status to IDLE and stops the watchdog.
     */
    private fun finishRecord() {
        logMessage("recordFinish: ")
        recording = false
        SpeechEventManager.unregisterASRListener(this)
        resetState()
        setStatus(ASRStat.STAT_IDLE)
        cancelCountdown()
    }

    /**
     * Leaves status, cancelled, the stopping flags, pendingStart and listener unchanged. Callers
     * handle those separately.
     */
    private fun resetState() {
        recordParams = null
        pendingLimit = 10
        countdownActive = false
        resultText = ""
        partialText = ""
        curChatSn = ""
        messageId = ""
    }

    /**
     * stopping and pendingStop are cleared before the replay so startRecord proceeds instead of
     * parking again. The pair is cleared only after startRecord returns.
     */
    private fun resumePendingStart() {
        stopping = false
        pendingStop = false
        pendingStart?.let {
            logMessage("auto start cache start action")
            startRecord(it.first, it.second)
            pendingStart = null
        }
    }

    /**
     * A missing key, a negative value or bad JSON gives 0. For example, {"volume-percent":-5}
     * returns 0. There is no upper clamp.
     */
    private fun parseVolume(params: String?): Int {
        var volume = 0
        if (!TextUtils.isEmpty(params)) {
            try {
                val jsonObject = JSONObject(params ?: "")
                volume = jsonObject.optInt("volume-percent", 0)
                volume = volume.coerceAtLeast(0)
            } catch (exception: Exception) {
                // 解析失败时音量按0处理
            }
        }
        return volume
    }

    /**
     * Reads the JSON string at origin_result.other_params. It returns (done, sn) only when both
     * vote keys are present. Any failure, including a missing other_params, returns null.
     */
    private fun parseVoiceprintVote(json: JSONObject): Pair<Int, String?>? {
        try {
            val otherParams = json.optJSONObject("origin_result")?.optString("other_params")
            val voteJson = JSONObject(otherParams)
            if (voteJson.has("voiceprint_vote_done") && voteJson.has("voiceprint_vote_sn")) {
                return Pair(
                    voteJson.optInt("voiceprint_vote_done"),
                    voteJson.optString("voiceprint_vote_sn")
                )
            }
        } catch (ignore: Throwable) {
        }
        return null
    }

    /**
     * error 0 means success. Outside DUPLEX mode this sets FINISHED and sends onAccept with the
     * accumulated text, plus an AudioCache token when saveAudio was requested. In DUPLEX mode it
     * sets FINISHED and calls onDuplexEnd only when the sn matches the accepted curChatSn.
     */
    private fun handleFinishResult(result: String) {
        try {
            val resultJson = JSONObject(result)
            val error = resultJson.optInt("error")
            if (error == 0) {
                val sn = parseSn(result)
                if (!isDuplexMode()) {
                    setStatus(ASRStat.STAT_FINISHED)
                    val token = if (recordParams?.saveAudio == true && !isDuplexMode()) {
                        AudioCache.token()
                    } else {
                        ""
                    }
                    listener?.onAccept(resultText, sn, AcceptStat.ACCEPT, token)
                    cancelCountdown()
                } else {
                    if (sn == curChatSn && sn.isNotEmpty()) {
                        setStatus(ASRStat.STAT_FINISHED)
                        if (listener is AsrCallback) {
                            (listener as AsrCallback).onDuplexEnd(sn)
                        }
                    }
                }
                logMessage("record finish, sn: $sn - result : $resultText")
            } else if (!cancelled && status != ASRStat.STAT_FINISHED) {
                logMessage("notify asr error")
                setStatus(ASRStat.STAT_ERROR)
                val errorText = resultJson.optString("error")
                val errorSuberror = resultJson.optString("sub_error")
                val code = if (errorSuberror.isNotEmpty())
                    ErrorCodeMapper.mapError(errorSuberror) else
                    ErrorCodeMapper.mapError(errorText)
                notifyError(code)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Runs the action at once when already on the main looper, which keeps ordering for
     * main-thread callers. Otherwise it is posted.
     */
    private fun runOnMainThread(action: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run()
        } else {
            mainHandler.post(action)
        }
    }

    /**
     * 解析result中的token（跳过前12字节）
     */
    private fun extractThirdToken(data: ByteArray?): String {
        // Skips a 12-byte prefix, decodes the rest as UTF-8 JSON and reads
        // directives[1].payload.token. Null input, 12 bytes or fewer, or any parse failure gives
        // "".
        return data?.let {
            if (it.size > 12) {
                val entityArray = ByteArray(it.size - 12)
                System.arraycopy(it, 12, entityArray, 0, entityArray.size)
                val entity = String(entityArray, Charsets.UTF_8)
                try {
                    with(JSONObject(entity).getJSONArray("directives").getJSONObject(1)) {
                        this.getJSONObject("payload").getString("token")
                    }
                } catch (e: Exception) {
                    ""
                }
            } else {
                ""
            }
        } ?: ""
    }

    /**
     * 解析完整数据中的token
     */
    private fun extractToken(data: ByteArray?): String {
        // Follows the same directives[1].payload.token path as extractThirdToken but over the
        // whole array. Empty input or failure gives "".
        return data?.let {
            if (it.isNotEmpty()) {
                val entity = String(it, Charsets.UTF_8)
                try {
                    with(JSONObject(entity).getJSONArray("directives").getJSONObject(1)) {
                        this.getJSONObject("payload").getString("token")
                    }
                } catch (e: Exception) {
                    ""
                }
            } else {
                ""
            }
        } ?: ""
    }

    /**
     * 解析result中的扩展协议
     */
    private fun extractExtension(result: String): String {
        // Reads directives[0].payload.extension. Any missing level or bad JSON gives "", which
        // BusinessParamsBuilder treats as no result.
        return try {
            with(JSONObject(result).getJSONArray("directives").getJSONObject(0)) {
                this.getJSONObject("payload").getString("extension")
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 解析语音识别结果中的sn
     */
    private fun parseSn(result: String?): String {
        // Returns origin_result.sn, or "" when the input is empty, the key is absent or the JSON
        // is unparseable. Duplex sn checks then fail on "".
        if (TextUtils.isEmpty(result)) {
            return ""
        }
        try {
            val resultJson = JSONObject(result ?: "")
            if (resultJson.has("origin_result")) {
                val originalJson = resultJson.getJSONObject("origin_result")
                if (originalJson.has("sn")) {
                    return originalJson.getString("sn")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Returns origin_result.asr_reject, or 0 for empty input, a missing field or bad JSON, so a
     * missing flag counts as accepted.
     */
    private fun parseRejectFlag(result: String?): Int {
        if (TextUtils.isEmpty(result)) {
            return 0
        }
        try {
            val resultJson = JSONObject(result ?: "")
            if (resultJson.has("origin_result")) {
                val originalJson = resultJson.getJSONObject("origin_result")
                if (originalJson.has("asr_reject")) {
                    return originalJson.optInt("asr_reject", 0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * Not every code becomes onError. An empty-accept code turns into onAccept with the current
     * text, an empty sn and an optional audio token, and a cancel code turns into onCancelled.
     * Null or empty input, and unknown codes, get the default message.
     */
    private fun notifyError(result: String?) {
        recording = false
        val defaultMsg = AppContextHolder.getAppContext().resources.getString(R.string.audio_default_error)
        if (result.isNullOrEmpty()) {
            listener?.onError(result, defaultMsg)
        } else {
            if (result == ErrorCodes.netError()) {
                val msg = AppContextHolder.getAppContext().resources.getString(R.string.audio_net_error)
                listener?.onError(result, msg)
            } else if (result == ErrorCodes.acceptEmpty()) {
                val token = if (recordParams?.saveAudio == true && !isDuplexMode()) {
                    AudioCache.token()
                } else {
                    ""
                }
                listener?.onAccept(resultText, "", AcceptStat.ACCEPT, token)
            } else if (result == ErrorCodes.cancelled()) {
                listener?.onCancelled()
            } else if (result == ErrorCodes.noText()) {
                val msg = AppContextHolder.getAppContext().resources.getString(R.string.audio_no_text)
                listener?.onError(result, msg)
            } else {
                listener?.onError(result, defaultMsg)
            }
        }
    }


    /**
     * VAD and DUPLEX sessions enable endpoint detection with the resource path. In DUPLEX mode the
     * second "pid" put replaces the regular pid with the duplex pid, and a pam from the CUID, app
     * id and extra is added. Other modes turn VAD off.
     */
    private fun buildAsrParams(params: AsrParams): JSONObject {
        val settings = JSONObject()
        settings.put("net_type", 1)
        settings.put("pid", IxviVo.getInstance().pid())
        settings.put("key", IxviVo.getInstance().key())
        settings.put("decoder-server.url", IxviVo.getInstance().decoderUrl())
        settings.put("decoder", 0)
        settings.put("mic.volume-freq", 1)
        if (params.mode == ASRMode.VAD || params.mode == ASRMode.DUPLEX) {
            settings.put("vad.res-path", VadResources.resPath(AppContextHolder.getAppContext()))
            settings.put("vad", 3)
            settings.put("vad.min-speech-duration", 40)
            settings.put("vad.max-wait-duration", 131)
            settings.put("vad.end-back-frame", 130)
            settings.put("enable-early-return", true)
            if (params.mode == ASRMode.DUPLEX) {
                settings.put("pid", IxviVo.getInstance().duplexPid())
                settings.put("asr.enable-mutiply-speech", 1)
                settings.put(
                    "decoder-server.pam",
                    JsonUtil.genAsrPam(
                        DeviceId.getCUID(AppContextHolder.getAppContext()), IxviVo.getInstance().appId(),
                        params.extra
                    )
                )
            }
        } else {
            settings.put("vad", -1)
            settings.put("enable-early-return", false)
        }
        settings.put("punctuation-mode", 0)
        settings.put("audio_compression_type", 3)
        // With saveAudio, the cache is reset and a 16 kHz encoder is created under the shared lock
        // with the buffer offset at 0. The engine is then asked for raw audio, which arrives as
        // "asr.audio".
        if (params.saveAudio) {
            AudioCache.reset()
            synchronized(SpeechRecognizeManager::class.java) {
                packageOffset = 0
                opusEncoder = AudioCodecFactory.createOpusEncoder(16000)
            }
            settings.put("accept-audio-data", true)
        }
        settings.put("asr_start_time", System.currentTimeMillis().toString())
        settings.put("vad_no_speech_size", 20 * 1000)
        return settings
    }

    /**
     * The cancelled flag is later read by "asr.exit" for onExit and by handleFinishResult to
     * suppress errors. A duplex session is also exited from FINISHED or ERROR. In any state not
     * listed, no engine call is made: the flag is cleared and onFinish is sent at once.
     */
    private fun innerCancelRecord(cancel: Boolean) {
        logMessage("innerCancelRecorder: $cancel, $status")
        cancelled = cancel
        //识别引擎返回之前，放弃识别结果
        if (!isDuplexMode() && (status == ASRStat.STAT_STARTED
                    || status == ASRStat.STAT_ASR_READY || status == ASRStat.STAT_RECORDING)
        ) {
            stopping = true
            SpeechEventManager.exitASR()
            return
        }
        if (isDuplexMode() && (status == ASRStat.STAT_STARTED
                    || status == ASRStat.STAT_ASR_READY || status == ASRStat.STAT_RECORDING
                    || status == ASRStat.STAT_FINISHED || status == ASRStat.STAT_ERROR)
        ) {
            stopping = true
            SpeechEventManager.exitASR()
            return
        }
        cancelled = false
        listener?.onFinish()
    }

    private fun setStatus(status: ASRStat) {
        if (this.status != status) {
            this.status = status
        }
    }

    private fun isDuplexMode(): Boolean {
        return recordParams?.mode == ASRMode.DUPLEX
    }

    /**
     * Resets the recording flags and status only. The engine, params, pending start and countdown
     * are left as they are.
     */
    fun resetRecordFlags() {
        recording = false
        status = ASRStat.STAT_IDLE
        cancelPending = false
    }

    /**
     * Copies length bytes into the 5 KiB buffer at packageOffset. Exactly at 5120 bytes it encodes
     * the whole buffer into an output three times that size, stores the encoded bytes in
     * AudioCache and resets the offset; for example, four 1280-byte chunks fill one package. If
     * encoding fails the offset stays at 5120, so later chunks are logged and not stored.
     */
    internal class AudioChunkTask(private val data: ByteArray, private val recorder: SpeechRecognizeManager,
        private val length: Int): Runnable {
        override fun run() {
            // This class-level lock is shared with "asr.exit" and buildAsrParams, so the buffer,
            // offset and encoder are never swapped during an encode.
            synchronized(SpeechRecognizeManager::class.java) {
                if (recorder.packageOffset < recorder.audioBuffer.size) {
                    System.arraycopy(
                        data, 0, recorder.audioBuffer, recorder.packageOffset, length
                    )
                    recorder.packageOffset += length
                    if (recorder.packageOffset == 5 * 1024) {
                        //缓存满后进行opus编码并保存
                        val outData = ByteArray(3 * recorder.audioBuffer.size)
                        val encodeLength = recorder.opusEncoder?.encodebByte(
                            recorder.audioBuffer, recorder.audioBuffer.size, outData, outData.size
                        ) ?: -1
                        if (encodeLength > 0) {
                            val encodeArray = ByteArray(encodeLength)
                            System.arraycopy(outData, 0, encodeArray, 0, encodeArray.size)
                            recorder.packageOffset = 0
                            AudioCache.put(encodeArray)
                        } else {
                            logMessage("录制异常")
                        }
                    }
                } else {
                    logMessage("packageOffLen is too big")
                }
            }
        }
    }
    /**
     * Deletes the debug directory. Any failure is swallowed by runCatching.
     */
    private class AudioTask(private val recorder: SpeechRecognizeManager): Runnable {
        override fun run() {
            runCatching {
                FileUtils.deleteDir(recorder.debugDir)
            }
        }
    }

    /**
     * Runs on the main looper. When the watchdog message arrives while countdownActive is true, it
     * stops the engine. FOR_QUEUE mode marks cancelPending so "asr.exit" reports onExit; other
     * modes mark stopping so new starts are parked. The listener then gets onCountDownEnd.
     */
    private class WorkHandler(private val recorder: SpeechRecognizeManager): Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == WATCH_DOG_COUNTDOWN_TASK) {
                if (recorder.countdownActive) {
                    logMessage("1分钟语音倒计时结束")
                    recorder.cancelPending = recorder.recordParams?.mode == ASRMode.FOR_QUEUE
                    recorder.stopping = recorder.recordParams?.mode != ASRMode.FOR_QUEUE
                    SpeechEventManager.stopASR()
                    (recorder.listener as? AsrCallback)?.run {
                        onCountDownEnd()
                    }
                }
            }
        }
    }

    /**
     * The delayed first stage of the watchdog. It arms countdownActive and then queues the message
     * that WorkHandler acts on.
     */
    private class ChatSettings(private val manager: SpeechRecognizeManager): Runnable {
        override fun run() {
            manager.countdownActive = true
            manager.workHandler.sendEmptyMessage(WATCH_DOG_COUNTDOWN_TASK)
        }
    }

    /**
     * Runs on the main thread. It takes dcsMessageid from params, and the extension and token from
     * the UTF-8 data. Only when both the id and the extension are non-empty does it store the id,
     * which admits matching TTS results, and report the extension with an empty sn. Parse failures
     * drop the event.
     */
    private class BusinessParamsBuilder(private val recorder: SpeechRecognizeManager,
        private val name:String, private val params: String?, private val data: ByteArray): Runnable {
        override fun run() {
            logMessage("onEvent: $name, params : $params, data: ${data.size}")
            try {
                val messageId = JSONObject(params).optString("dcsMessageid")
                val extension = recorder.extractExtension(String(data, Charsets.UTF_8))
                val token = recorder.extractToken(data)
                if (messageId.isNotEmpty() && extension.isNotEmpty()) {
                    logMessage("receive event dcs result messageId: $messageId, token $token")
                    recorder.messageId = messageId
                    (recorder.listener as? AsrCallback)?.onExtensionResult(extension, token, "")
                }
            } catch (e: Exception) {
                // 解析失败时忽略该结果
            }
        }
    }

    /**
     * Delivers a TTS result from an event post with an empty sn, on the main thread.
     */
    private class DcsTtsTask(private val recorder: SpeechRecognizeManager,
        private val result: String, private val data: ByteArray): Runnable {
        override fun run() {
            (recorder.listener as? AsrCallback)?.onTtsResult(result, data, "")
        }
    }
}

/**
 * Message "what" value shared by ChatSettings, WorkHandler and cancelCountdown.
 */
private const val WATCH_DOG_COUNTDOWN_TASK = 12
private const val JSON_KEY_BEST_RESULT = "best_result"

/**
 * Every log line of this file goes through one debug tag.
 */
private fun logMessage(msg: String) {
    Logger3.getInstance().d("SpeechRecognizeManager", msg)
}
