/*
 * Wraps a speech synthesizer and an AudioPlayer in one singleton that speaks text, plays streamed
 * audio chunks and reports through a single current PlayCallback. Each play entry point first
 * stops earlier output, posts a TTSState event and mirrors it in state. It then returns early with
 * finish(true, false) when the TtsConfig check blocks playback; otherwise it takes audio focus,
 * may warn about zero volume, ensures the synthesizer exists and keeps the screen on. The
 * synthesizer's listener drives the start, progress and finish callbacks. Voice, pitch, speed and
 * control values come from SpeakerRepository and are pushed into the synthesizer as string params.
 */
package app.tts

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.lifecycle.MutableLiveData
import app.audio.AudioPlayer
import app.audio.DataListener
import app.audio.TextEvent
import appcontext.AppContextHolder
import app.duplex.log.FlagSourceHolder
import app.duplex.log.LogFacade
import app.image.ToastUtils
import com.wantalk.xiaoyan.R
import app.params.PlayParams
import app.playback.PlayCallback
import app.playback.SpeakListener
import app.playback.StateEvent
import preferences.AppPreferences
import app.speaker.SpeakerRepository
import app.speaker.VoiceEntry
import app.util.StringsUtil
import com.baidu.newapp.tts.event.TTSState
import com.baidu.newapp.tts.VoiceSpeed
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy
import com.baidu.tts.client.ITtsError
import com.baidu.tts.client.SpeechSynthesizer
import com.baidu.tts.client.SpeechSynthesizerListener
import com.baidu.tts.client.SynthesizerResponse
import com.baidu.tts.client.TtsAudioInfoEntity
import com.baidu.tts.client.TtsEntity
import com.baidu.tts.client.TtsMode
import org.json.JSONObject

// 统一管理文字转语音的能力
object TtsManager {

    /**
     * Default speak type, meaning the text goes to the synthesizer; onSpeechFinish sets speakType
     * back to this value.
     */
    private const val SPEAK_TYPE_NORMAL = 0

    /**
     * Speak type whose text is appended to the audio player as a TextEvent instead of being
     * synthesized.
     */
    private const val SPEAK_TYPE_DATA = 1

    /**
     * Created on first use; runOnMain posts to it only when called off the main thread.
     */
    val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    // 语音合成SDK
    private var synthesizer: SpeechSynthesizer? = null
    /**
     * Built in initSynthesizer after the synthesizer; it plays custom and forwarded audio chunks
     * and takes appended text.
     */
    private var audioPlayer: AudioPlayer? = null

    /**
     * Set before the synthesizer is constructed, so initSynthesizer builds it at most once;
     * nothing here resets it.
     */
    private var initialized = false

    // 播放回调
    private var currentCallback: PlayCallback? = null

    /**
     * When set, onSpeechFinish hands the finish to it once and leaves currentCallback untouched.
     */
    private var speakListener: SpeakListener? = null

    // The self-built voice stream's chunks, as they are played (the duplex presenter forwards them).
    private var audioCallback: ((ByteArray, Boolean) -> Unit)? = null

    /**
     * Gives Java callers a plain setter name; the callback gets each chunk in playCustomAudio,
     * with its isEnd flag, before the audio player does.
     */
    @JvmName("setAudioCallback")
    fun setAudioCallback(callback: ((ByteArray, Boolean) -> Unit)?) {
        audioCallback = callback
    }

    // 补充文本回调
    var textCallback: Function2<String?, Boolean, Unit>? = null

    // 状态设置
    private var state = TTSState.INIT
    /**
     * Recorded by speak; DataRowProvider reads it to decide whether to unmute the microphone.
     */
    var autoPlay = false
        private set
    // 播报类型
    private var speakType = SPEAK_TYPE_NORMAL
    // 播报音量开关
    val enabledData = MutableLiveData(true)
    /**
     * Acts as the "stream already started" marker for playAudio and playCustomAudio; stopSpeak,
     * onSpeechFinish and the blocked-playback branch clear it, and onSpeechStart sets it again.
     */
    var playing = false
        private set

    /**
     * Falls back to true while enabledData holds null.
     */
    val isEnabled: Boolean
        get() = enableDataGet ?: true

    /**
     * 恢复语音播放
     */
    fun resume(context: Context) {
        // Unlike pause there is no state guard, so repeated calls post RESUME each time.
        BdEventBus.getDefault().post(StateEvent(TTSState.RESUME))
        state = TTSState.RESUME
        LogFacade.getLogger().d("NewTTS", "TTS 恢复播放")
        // Both engines are resumed because either one may be the active output.
        synthesizer?.resume()
        audioPlayer?.resume()
        scheduleKeepScreenOn(context)
    }

    /**
     * 流播放
     * @param extraData  附加数据
     * @param data  播放数据
     * @param playCallback 回调函数
     */
    fun playAudio(extraData: String, data: ByteArray, playCallback: PlayCallback?) {
        // Only the first chunk of a stream runs the setup below; later chunks go straight to the
        // enqueue until something clears playing.
        if (!playing) {
            playing = true
            // Forced, so any earlier synthesis or player output is dropped before the new stream
            // starts.
            stopInternal(true)
            BdEventBus.getDefault().post(StateEvent(TTSState.PLAY))
            state = TTSState.PLAY
            LogFacade.getLogger().d("NewTTS", "启动流播放：" + extraData)
            // When TtsConfig.isEnabled() is false or TtsConfig.isInitialized() is true, the
            // callback gets finish(true, false) and nothing is queued. playing is set back to
            // false, so later chunks come through this block again.
            if (!TtsConfig.isEnabled() || TtsConfig.isInitialized()) {
                playing = false
                playCallback?.finish(true, false)
                LogFacade.getLogger().d("NewTTS", "在后台，不播放TTS")
                return
            }
            requestAudioFocus(AppContextHolder.getAppContext())
            warnLowVolume(AppContextHolder.getAppContext())
            initSynthesizer(AppContextHolder.getAppContext())
            scheduleKeepScreenOn(AppContextHolder.getAppContext())
        }
        // Replaced on every chunk, so the callback passed with the latest chunk is the one
        // finished at the end.
        currentCallback = playCallback
        synthesizer?.speakByAudioInfo(TtsAudioInfoEntity(extraData, data))
    }

    /**
     * 播放音频流
     *
     * @param text          待播放文本
     * @param audio         音频数据
     * @param playCallback  回调函数
     */
    fun playCustomAudio(text: String, audio: ByteArray, playCallback: PlayCallback, isEnd: Boolean, offset: Long?) {
        LogFacade.getLogger().d("NewTTS", "自建语音流播放：$text, $isEnd, $offset")
        // Same first-chunk setup and gate as playAudio, but these chunks bypass the synthesizer
        // and go to the audio player.
        if (!playing) {
            playing = true
            stopInternal(true)
            BdEventBus.getDefault().post(StateEvent(TTSState.PLAY))
            state = TTSState.PLAY
            LogFacade.getLogger().d("NewTTS", "启动自建流播放：$text, $isEnd, $offset")
            if (!TtsConfig.isEnabled() || TtsConfig.isInitialized()) {
                playing = false
                playCallback.finish(true, false)
                LogFacade.getLogger().d("NewTTS", "在后台，不播放TTS")
                return
            }
            requestAudioFocus(AppContextHolder.getAppContext())
            warnLowVolume(AppContextHolder.getAppContext())
            initSynthesizer(AppContextHolder.getAppContext())
            scheduleKeepScreenOn(AppContextHolder.getAppContext())
        }
        currentCallback = playCallback
        // The chunk is forwarded before the player gets it; isEnd also sets needCache, so only the
        // final chunk asks for caching.
        audioCallback?.invoke(audio, isEnd)
        audioPlayer?.play(text, audio, internal = true, needCache = isEnd, offset = offset)
    }

    /**
     * 停止播放
     * @param notifyCallback 是否回调
     */
    fun stopSpeak(
        context: Context,
        fromUser: Boolean,
        fromError: Boolean,
        notifyCallback: Boolean = true
    ) {
        // Cleared first so the next playAudio or playCustomAudio chunk runs its full setup again.
        playing = false
        BdEventBus.getDefault().post(StateEvent(TTSState.STOP))
        state = TTSState.STOP
        LogFacade.getLogger().d("NewTTS", "调用停止tts播放")
        synthesizer?.stop()
        // fromUser goes to the player as well as to the callback.
        audioPlayer?.stop(fromUser)
        // With notifyCallback false the callback is kept, so a later finish from the listener can
        // still reach it.
        if (notifyCallback) {
            currentCallback?.finish(fromUser, fromError)
            currentCallback = null
        }
        scheduleClearScreenOn(context)
    }

    /**
     * 暂停播放
     */
    fun pause(context: Context) {
        // A second pause returns here, so PAUSE is posted and onPause is called once per pause.
        if (state == TTSState.PAUSE) {
            return
        }
        BdEventBus.getDefault().post(StateEvent(TTSState.PAUSE))
        state = TTSState.PAUSE
        LogFacade.getLogger().d("NewTTS", "调用 tts 暂停能力")
        synthesizer?.pause()
        audioPlayer?.pause()
        scheduleClearScreenOn(context)
        currentCallback?.onPause()
    }

    /**
     * 播放语音
     * @param text 播放文本
     * @param type 播报类型 区分场景
     * @param supplement 附加数据
     */
    fun speak(
        context: Context,
        text: String,
        mode: Int = 0,
        playCallback: PlayCallback,
        autoPlay: Boolean = false,
        forceStop: Boolean = false,
        warnVolume: Boolean = true,
        type: Int = 0,
        supplement: String? = null
    ) {
        // Done before the gate below, so a blocked call still changes speakType and autoPlay.
        setSpeakType(type)
        // Without forceStop this only stops output when state is PAUSE; a session in PLAY is not
        // stopped here.
        stopInternal(forceStop)
        this.autoPlay = autoPlay
        BdEventBus.getDefault().post(StateEvent(TTSState.PLAY))
        state = TTSState.PLAY
        LogFacade.getLogger().d("NewTTS", "TTS调用播放能力：" + text + ", type: " + type)
        // A blocked call gets finish(true, false), and its callback never becomes currentCallback.
        if (!TtsConfig.isEnabled() || TtsConfig.isInitialized()) {
            playCallback.finish(true, false)
            LogFacade.getLogger().d("NewTTS", "在后台，不播放TTS")
            return
        }
        requestAudioFocus(context)
        if (warnVolume) {
            warnLowVolume(context)
        }
        initSynthesizer(context)
        // Set before the engine call so listener events for this utterance reach this callback.
        currentCallback = playCallback
        // SPEAK_TYPE_DATA text is appended with a null supplement turned into an empty string; any
        // other type is synthesized.
        if (type == SPEAK_TYPE_DATA) {
            // 补充
            audioPlayer?.appendText(TextEvent(text, supplement ?: ""))
        } else {
            // Mode 0 selects online synthesis and any other value offline, and the same flag goes
            // to PanelAsrService.buildAsrParams.
            val entity =
                TtsEntity(
                    text,
                    if (mode == 0) TtsMode.ONLINE else TtsMode.OFFLINE,
                    PanelAsrService.buildAsrParams(mode == 0)
                )
            synthesizer?.speak(entity)
        }
        scheduleKeepScreenOn(context)
    }

    /**
     * The TTS dispatcher's form of [speak]: a page's [listener] hears the text begin, its progress
     * and its end.
     */
    fun speak(context: Context, text: String, mode: Int, listener: IBaseTTSPlayerListener) =
        speak(context, text, mode, PlayerListenerCallback(text, listener))

    /**
     * 设置播放参数
     */
    fun setParams(params: PlayParams): Int {
        initSynthesizer(AppContextHolder.getAppContext())
        // A speed equal to VoiceSpeed.UNKNOWN.value falls back to the selected voice's speed, or
        // NORMAL when no voice is selected; TtsConfig.toVoiceSpeed then maps it for applySpeed.
        val speed = if (params.speed == VoiceSpeed.UNKNOWN.value) {
            this.speed
        } else {
            params.speed
        }
        applySpeed(TtsConfig.toVoiceSpeed(speed))
        // The offline model is tried only when mid and key are non-empty and DebugLog.hasModel
        // reports it; a failed load falls through to the online speaker.
        if (params.mid.isNotEmpty() && params.key.isNotEmpty() && DebugLog.hasModel(
                params.mid,
                params.key
            )
        ) {
            // 优先离线模型
            if (loadOfflineModel(params.mid)) {
                LogFacade.getLogger()
                    .d("NewTTS", "设置播放参数， 离线mid: ${params.mid}, speed: ${params.speed}")
                // 1 means an offline model is active, and 0 below means the online speaker was
                // set.
                return 1
            }
        }
        var speakerId = params.speakerId
        // An empty speakerId resets pitch and control params to the selected voice and uses its
        // speaker, such as "4100" when no voice entry matches.
        if (speakerId.isEmpty()) {
            resetPlayParams()
            speakerId = this.speakerId
        }
        synthesizer?.setParam(SpeechSynthesizer.PARAM_ONLINE_SPEAKER, speakerId)
        LogFacade.getLogger()
            .d("NewTTS", "设置播放参数， 在线speakerId: $speakerId, speed: ${params.speed}")
        return 0
    }

    /**
     * 设置播报类型
     * @param type  类型
     */
    fun setSpeakType(type: Int) {
        if (this.speakType != type) {
            this.speakType = type
        }
    }

    /**
     * 重置播报类型
     */
    fun resetSpeakType() {
        setSpeakType(SPEAK_TYPE_NORMAL)
    }

    /**
     * 设置文本参数
     */
    fun setCtrlParams(textCtrl: String? = null, audioCtrl: String? = null) {
        initSynthesizer(AppContextHolder.getAppContext())
        LogFacade.getLogger().d("NewTTS", "setCtrlParams， audioCtrl: $audioCtrl， textCtrl: $textCtrl")
        // A null argument leaves that parameter unchanged, while an empty string is passed
        // through.
        textCtrl?.let {
            synthesizer?.setParam(SpeechSynthesizer.PARAM_TEXT_CTRL, it)
        }
        audioCtrl?.let {
            synthesizer?.setParam(SpeechSynthesizer.PARAM_AUDIO_CTRL, it)
        }
    }

    /**
     * 设置音调
     */
    fun setSpeakPitch(pitch: String?) {
        initSynthesizer(AppContextHolder.getAppContext())
        // A null or empty pitch keeps the current pitch, though the synthesizer is still
        // initialized first.
        if (pitch.isNullOrEmpty()) {
            return
        }
        LogFacade.getLogger().d("NewTTS", "setSpeakPitch， pitch: $pitch")
        synthesizer?.setParam(SpeechSynthesizer.PARAM_PITCH, pitch)
    }


    /**
     * 设置音量开关
     */
    fun setVolumeEnabled(enabled: Boolean) {
        // This is LiveData.setValue, so callers need to be on the main thread.
        enabledData.value = enabled
        val volume =
            if (enabled) TtsConfig.getFullVolume() else TtsConfig.getMutedVolume()
        // 设置播放音量
        synthesizer?.setParam(SpeechSynthesizer.PARAM_PLAYER_VOLUME, volume)
        // The synthesizer takes the volume as a string; the player takes it as a float, or 1.0f
        // when it does not parse.
        audioPlayer?.setVolume(StringsUtil.toFloatOrNull(volume) ?: 1.0f)
    }

    /**
     * 初始化授权
     */
    fun initAuth() {
        // initSynthesizer runs this before initOnlineTts, which loads the online engine.
        synthesizer?.setParam(SpeechSynthesizer.PARAM_APP_ID, "YOUR_APP_ID")
        synthesizer?.setParam(SpeechSynthesizer.PARAM_TTS_LICENCE_FILE, DebugLog.licenseFile())
    }

    /**
     * 初始化在线TTS
     */
    fun initOnlineTts() {
        // Does nothing when synthesizer is null; key, Opus encoding and bitrate, speaker and
        // timeout are all set before loadOnlineTts is called.
        synthesizer?.apply {
            setParam(SpeechSynthesizer.PARAM_KEY, "YOUR_TTS_KEY")
            // 专用参数
            setParam(
                SpeechSynthesizer.PARAM_AUDIO_ENCODE,
                SpeechSynthesizer.AUDIO_ENCODE_OPUS
            )
            setParam(
                SpeechSynthesizer.PARAM_AUDIO_RATE,
                SpeechSynthesizer.AUDIO_BITRATE_OPUS_64K
            )
            // Also applies the voice's pitch and audio control through resetPlayParams.
            applySpeaker()
            setParam(SpeechSynthesizer.PARAM_ONLINE_TIMEOUT, "3000")
            // A debug preference switch points the synthesizer at a different server URL.
            if (AppPreferences.getSharedPrefs().getBoolean("tts_synthesize_offline_switch", false)) {
                // 调试合成的场景
                synthesizer?.setParam(SpeechSynthesizer.PARAM_URL, "ws://audiotest.example/ws/sdktts")
            }
            // Only the result code and message are logged; a failed load is not retried here.
            loadOnlineTts().apply {
                LogFacade.getLogger()
                    .d("NewTTS", "tts 在线初始化结果：${detailCode}-${detailMessage}")
            }
        }
    }

    /**
     * 设置当前演讲者
     */
    fun applySpeaker() {
        val curVoice = SpeakerRepository.getSpeakerInfo()
        // Default speaker when no config entry matches the selected voice.
        var speakerId = "4100"
        (curVoice?.config?.entries ?: listOf()).forEach {
            // Entries are matched by id against the selected voice id; with several matches the
            // last one wins because forEach does not stop early.
            if (it.speakerId != null && it.id == curVoice?.voice?.id) {
                speakerId = it.speakerId ?: speakerId
            }
        }
        synthesizer?.setParam(SpeechSynthesizer.PARAM_ONLINE_SPEAKER, speakerId)
        LogFacade.getLogger().d("NewTTS", "设置当前speaker， speakId: $speakerId")
        resetPlayParams()
    }

    /**
     * 设置产品参数
     */
    fun setProductParams() {
        // initSynthesizer calls this first, before auth and online init.
        synthesizer?.setParam(SpeechSynthesizer.PARAM_PRODUCT_ID, "YOUR_PRODUCT_ID")
        synthesizer?.setParam(SpeechSynthesizer.PARAM_ENABLE_AEC, "1")
    }

    /**
     * 加载离线模型
     * @param mid 模型id
     */
    fun loadOfflineModel(mid: String): Boolean {
        synthesizer?.apply {
            // The JSON carries the text data path and the speech data path for mid; any throw
            // while building it makes the method return false.
            val modelParam = try {
                JSONObject().apply {
                    put("TEXT_DAT_PATH", DebugLog.textDatPath())
                    put("SPEECH_DAT_PATH", DebugLog.speechDatPath(mid))
                }
            } catch (e: Throwable) {
                null
            }
            if (modelParam == null) {
                return@loadOfflineModel false
            }
            modelParam.let {
                // The model param is set before loadOfflineTts so the load uses this mid's files.
                setParam(SpeechSynthesizer.PARAM_OFFLINE_MODEL, it.toString())
                return@loadOfflineModel loadOfflineTts().let { result ->
                    if (result.detailCode == 0) {
                        return@loadOfflineModel true
                    }
                    LogFacade.getLogger().d(
                        "NewTTS",
                        "TTS加载离线模型失败：mid = $mid, ${result.detailCode}-${result.detailMessage}"
                    )
                    return@loadOfflineModel false
                }
            }
        }
        // Reached only when synthesizer is null.
        return false
    }

    /**
     * 设置演讲者
     */
    fun setSpeaker(id: String) {
        initSynthesizer(AppContextHolder.getAppContext())
        var speakerId = id
        // An empty id falls back to speaker "4100"; unlike setParams, pitch and control params are
        // not reset here.
        if (speakerId.isEmpty()) {
            speakerId = "4100"
        }
        synthesizer?.setParam(SpeechSynthesizer.PARAM_ONLINE_SPEAKER, speakerId)
        LogFacade.getLogger().d("NewTTS", "设置当前speaker， speakId: $speakerId")
    }

    /**
     * 设置语音播报信息
     */
    fun resetPlayParams() {
        val curVoice = SpeakerRepository.getSpeakerInfo()
        var audioCtrl: String? = null
        var pitch: String? = null
        (curVoice?.config?.entries ?: listOf()).forEach {
            // The last matching entry wins, and entries with a null speakerId are ignored even
            // when their id matches.
            if (it.speakerId != null && it.id == curVoice?.voice?.id) {
                audioCtrl = it.audioCtrl
                pitch = it.pitch
            }
        }
        // A null or empty audioCtrl becomes "", so an entry without audio control clears it.
        val newAudioCtrl = audioCtrl?.let {
            if (it.isNotEmpty()) {
                audioCtrl
            } else null
        } ?: ""
        // A null or empty pitch becomes "5".
        val newPitch = pitch?.let {
            if (it.isNotEmpty()) {
                pitch
            } else null
        } ?: "5"
        LogFacade.getLogger().d("NewTTS", "重置播放参数， pitch: $pitch, audioCtrl: $newAudioCtrl")
        synthesizer?.setParam(SpeechSynthesizer.PARAM_PITCH, newPitch)
        synthesizer?.setParam(SpeechSynthesizer.PARAM_AUDIO_CTRL, newAudioCtrl)
        // Text control is cleared every time, dropping any value set through setCtrlParams.
        synthesizer?.setParam(SpeechSynthesizer.PARAM_TEXT_CTRL, "")
    }

    /**
     * 获取当前演讲者
     */
    val speakerId: String
        get() {
            val curVoice = SpeakerRepository.getSpeakerInfo()
            var voiceId: String = "4100"
            (curVoice?.config?.entries ?: listOf()).forEach {
                if (it.speakerId != null && it.id == curVoice?.voice?.id) {
                    voiceId = it.speakerId ?: "4100"
                }
            }
            // 异常的场景
            if (voiceId.isEmpty()) {
                // Covers an entry whose speakerId is an empty string, which also ends up as
                // "4100".
                voiceId = "4100"
            }
            return voiceId
        }

    /**
     * 调节语音
     */
    fun applySpeed(voiceSpeed: VoiceSpeed) {
        // Maps the enum to the synthesizer's speed scale: SLOW 3, NORMAL 5, FAST 8, FASTER 10;
        // FAST, for example, is sent as "8".
        val speed = when (voiceSpeed) {
            VoiceSpeed.SLOW -> {
                3
            }
            VoiceSpeed.NORMAL -> {
                5
            }
            VoiceSpeed.FAST -> {
                8
            }
            VoiceSpeed.FASTER -> {
                10
            }
            else -> {
                // 未知的场景 暂定普通速度
                5
            }
        }
        synthesizer?.setParam(SpeechSynthesizer.PARAM_ONLINE_SPEED, speed.toString())
    }

    /**
     * Enqueues audio info straight to the synthesizer, with none of playAudio's state change, gate
     * or callback swap.
     */
    fun speakAudioInfo(extraData: String, data: ByteArray) {
        synthesizer?.speakByAudioInfo(TtsAudioInfoEntity(extraData, data))
    }

    /**
     * Plays a chunk with internal = false and no state, callback or audioCallback changes; only
     * the final chunk (isEnd) asks for caching.
     */
    fun forwardAudio(text: String, audio: ByteArray, isEnd: Boolean, offset: Long?) {
        audioPlayer?.play(
            text = text,
            data = audio,
            internal = false,
            needCache = isEnd,
            offset = offset
        )
    }

    /**
     * 具体播放信息
     */
    fun speakText(text: String, mode: Int, type: Int, supplement: String?) {
        // Same routing as speak, without stopping, state events, gating or callback changes; the
        // synthesizer's result code and message are logged.
        if (type == SPEAK_TYPE_DATA) {
            // 补充
            audioPlayer?.appendText(TextEvent(text, supplement ?: ""))
            LogFacade.getLogger().d("NewTTS", "TTS调用补充文本能力：" + text)
        } else {
            val entity =
                TtsEntity(
                    text,
                    if (mode == 0) TtsMode.ONLINE else TtsMode.OFFLINE,
                    PanelAsrService.buildAsrParams(mode == 0)
                )
            val result = synthesizer?.speak(entity)
            LogFacade.getLogger()
                .d(
                    "NewTTS",
                    "TTS调用补充文本能力：" + text + ", result " + result?.detailCode + " -- " + result?.detailMessage
                )
        }
    }

    /**
     * 取消屏幕常亮
     */
    fun scheduleClearScreenOn(context: Context) {
        // Window flags are changed on the main thread, so both schedule methods go through
        // runOnMain.
        runOnMain { clearScreenOn(context) }
    }

    /**
     * 屏幕常亮
     */
    fun scheduleKeepScreenOn(context: Context) {
        runOnMain { keepScreenOn(context) }
    }

    /**
     * 在tts播放过程中常亮
     */
    private fun keepScreenOn(context: Context) {
        // Only an Activity context has a window, so other contexts, such as the application
        // context from playAudio and the listener, change nothing.
        LogFacade.getLogger().d("NewTTS", "打开屏幕常亮")
        (context as? Activity)?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * 取消屏幕常亮
     */
    private fun clearScreenOn(context: Context) {
        // Follows the same Activity-only rule as keepScreenOn.
        LogFacade.getLogger().d("NewTTS", "取消屏幕常亮")
        (context as? Activity)?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * 音频焦点
     */
    fun requestAudioFocus(context: Context) {
        (context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.requestAudioFocus(
            null,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
    }

    /**
     * 预警提示
     */
    fun warnLowVolume(context: Context) {
        // The toast shows only when the music stream volume is exactly 0.
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)?.let {
            if (it == 0) {
                ToastUtils.show(context, context.resources.getString(R.string.tts_increase_volume_text))
            }
        }
    }

    /**
     * 内部停止播放
     * @param forceStop 为 true 时无论当前状态都停止
     */
    fun stopInternal(forceStop: Boolean) {
        // Stops output when paused or forced; a playing session without forceStop keeps running.
        if (state == TTSState.PAUSE || forceStop) {
            synthesizer?.stop()
            audioPlayer?.stop()
        }
    }

    /**
     * 释放回调, 不包括 语音相关的开关
     */
    fun releaseCallback() {
        // Same effect as clearCallback; speakListener, textCallback and audioCallback are kept.
        clearCallback()
    }

    /**
     * 清除回调, 不包括 语音相关的开关
     */
    fun clearCallback() {
        currentCallback = null
    }

    /**
     * 获取当前语音
     */
    val defaultVoice: VoiceEntry?
        get() {
            // The first selected entry wins, and the result is null when the repository has none
            // or none is selected.
            for (voice in SpeakerRepository.getVoiceEntries() ?: listOf()) {
                if (voice.selected) {
                    return voice
                }
            }
            return null
        }

    /**
     * 获取当前语速
     */
    val speed: Int
        get() {
            // Falls back to the NORMAL value when no voice is selected.
            return defaultVoice?.speed ?: VoiceSpeed.NORMAL.value
        }

    /**
     * 获取语音播放开关
     */
    private val enableDataGet: Boolean?
        get() {
            return enabledData.value
        }

    /**
     * 在主线程执行任务
     */
    fun runOnMain(runnable: Runnable) {
        // Runs inline on the main thread so the change is immediate; otherwise it is posted and
        // runs later.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    /**
     * 自定义文本播放进度：
     */
    fun reportProgress() {
        // Reports the whole text length, not an offset: a 12-character text gives onProgress(12)
        // at start and at each progress event. Empty or missing text reports nothing.
        val length = text?.length ?: 0
        if (length > 0) {
            currentCallback?.onProgress(length)
        }
    }

    /**
     * Read from the current callback, so it is null once that callback is cleared.
     */
    private val text: String?
        get() = currentCallback?.text

    /**
     * 初始化
     */
    fun initSynthesizer(context: Context) {
        if (!initialized) {
            initialized = true
            // SDK logging is turned on only when FlagSourceHolder is enabled.
            if (FlagSourceHolder.isEnabled()) {
                LoggerProxy.printable(true)
            }
            synthesizer = SpeechSynthesizer(context)
            // The listener is attached before any params are set or engines loaded.
            synthesizer?.setSpeechSynthesizerListener(EditTouchListener())
            setProductParams()
            initAuth()
            initOnlineTts()
            // The player is created last and wired to DataRowProvider for the supplement-text
            // timeout.
            audioPlayer = AudioPlayer().apply {
                dataListener = DataRowProvider()
            }
        }
    }

    /**
     * 描述
     */
    fun describeResponse(response: SynthesizerResponse): String {
        // The text comes from the current callback, not from the response.
        return "response, utteranceId: " + response.utteranceId + "， instanceId: " + response.instanceId + ", text: " + text + "，sn：" + response.sn
    }

    /**
     * 针对补充文字超时的回调事件：
     */
    private class DataRowProvider : DataListener {
        /**
         * Stores the callback in textCallback so text can be supplied by hand, replacing any
         * earlier one; with autoPlay on it also unmutes the microphone.
         */
        override fun onDataRow(callback: Function2<String?, Boolean, Unit>) {
            LogFacade.getLogger()
                .d("NewTTS", "TTS调用补充文本能力 超时，开启手动补充文本")
            textCallback = callback
            if (autoPlay) {
                // 释放录音
                (AppContextHolder.getAppContext()
                    .getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.isMicrophoneMute =
                    false
            }
        }
    }

    /**
     * 语音播报逻辑
     */
    private class EditTouchListener : SpeechSynthesizerListener {

        override fun onSynthesizeStart(speechSynthesizerResponse: SynthesizerResponse?) {
            LogFacade.getLogger()
                .d("NewTTS", "response, utteranceId: onSynthesizeStart " + Thread.currentThread().name)
        }

        override fun onSynthesizeDataArrived(speechSynthesizerResponse: SynthesizerResponse?) {
            LogFacade.getLogger()
                .d(
                    "NewTTS",
                    "response onSynthesizeDataArrived, utteranceId: " + Thread.currentThread().name
                )
        }

        override fun onSynthesizeFinish(speechSynthesizerResponse: SynthesizerResponse?) {
            LogFacade.getLogger().d(
                "NewTTS",
                "response, utteranceId: onSynthesizeFinish " + Thread.currentThread().name
            )
        }

        /**
         * Marks playing again at each utterance start, tells the callback the text started and
         * reports the first progress.
         */
        override fun onSpeechStart(speechSynthesizerResponse: SynthesizerResponse?) {
            LogFacade.getLogger().d(
                "NewTTS",
                "response, utteranceId: onSpeechStart " + Thread.currentThread().name
            )
            playing = true
            currentCallback?.onStart()
            reportProgress()
            scheduleKeepScreenOn(AppContextHolder.getAppContext())
            speakListener?.onSpeechStart()
        }

        override fun onSpeechProgressChanged(speechSynthesizerResponse: SynthesizerResponse?) {
            LogFacade.getLogger().d(
                "NewTTS",
                "response, utteranceId: onSpeechProgressChanged " + Thread.currentThread().name
            )
            reportProgress()
            speakListener?.onSpeechProgressChanged()
        }

        override fun onSpeechFinish(speechSynthesizerResponse: SynthesizerResponse?) {
            LogFacade.getLogger().d(
                "NewTTS",
                "response, onSpeechFinish utteranceId: " + if (speechSynthesizerResponse != null) describeResponse(
                    speechSynthesizerResponse
                ) else "null"
            )
            // Cleared so the next stream chunk runs its setup again.
            playing = false
            scheduleClearScreenOn(AppContextHolder.getAppContext())
            // A set speakListener takes the finish once and is then cleared; in that case
            // currentCallback is neither finished nor cleared.
            if (speakListener != null) {
                val listener = speakListener
                speakListener = null
                listener!!.onSpeechFinish()
            } else {
                // finish(false, false) reports that the end came neither from the user nor from an
                // error.
                currentCallback?.finish(false, false)
                currentCallback = null
            }
            // Each finished utterance returns speakType to the normal type.
            speakType = SPEAK_TYPE_NORMAL
        }

        /**
         * Pause, resume, cancel and error events reach only speakListener; currentCallback hears
         * none of them.
         */
        override fun onSpeechPause(speechSynthesizerResponse: SynthesizerResponse?) {
            LogFacade.getLogger().d(
                "NewTTS",
                "response, utteranceId: onSpeechPause " + Thread.currentThread().name
            )
            speakListener?.onSpeechPause()
        }

        override fun onSpeechResume(speechSynthesizerResponse: SynthesizerResponse?) {
            LogFacade.getLogger().d(
                "NewTTS",
                "response, utteranceId: onSpeechResume " + Thread.currentThread().name
            )
            speakListener?.onSpeechResume()
        }

        override fun onSpeechCancel(speechSynthesizerResponse: SynthesizerResponse?) {
            LogFacade.getLogger().d(
                "NewTTS",
                "response, utteranceId: onSpeechCancel " + Thread.currentThread().name
            )
            speakListener?.onSpeechCancel()
        }

        override fun onError(
            speechSynthesizerResponse: SynthesizerResponse?,
            error: ITtsError?
        ) {
            LogFacade.getLogger()
                .d(
                    "NewTTS",
                    "response err, utteranceId: errInner " + Thread.currentThread().name
                )
            // An error does not clear playing or finish currentCallback here.
            speakListener?.onError(error)
        }
    }

    /**
     * Runs on first access to TtsManager: it sets two DebugLog flags, then builds the synthesizer
     * with the application context, so later initSynthesizer calls do nothing.
     */
    init {
        DebugLog.setFlag("baidu_tts_license", true)
        DebugLog.setFlag("tts_offline_resource", true)
        initSynthesizer(AppContextHolder.getAppContext())
    }
}
