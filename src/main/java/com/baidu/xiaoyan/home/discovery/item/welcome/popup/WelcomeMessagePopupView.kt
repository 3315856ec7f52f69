/*
 * Shows a welcome message's estimated voice length, swaps between an animated playing icon and a
 * static stopped icon, and speaks the message through the TTS speech service. Taps on the voice
 * tip become start or stop callbacks chosen by voiceStatus, and TTS completion comes back through
 * the stop or end callbacks. The view never assigns voiceStatus itself, so its owner must set it
 * in answer to those callbacks.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome.popup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.newapp.base.widget.StrokePaddingTextView
import com.baidu.xiaoyan.R
import app.duplex.log.LogFacade
import speech.SpeechController
import speech.TtsSpeechController
import ttscallback.SpeechListener
import helper.AgreementIconHelper
import org.libpag.PAGFile
import org.libpag.PAGImageView

/**
 * 欢迎语弹窗中的⾳频Item
 */
class WelcomeMessagePopupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Status codes checked by the voiceStatus setter and the voice tip click handler; none of them
     * equals the initial value 1.
     */
    companion object {
        /**
         * 正在播放声⾳
         */
        private const val VOICE_STATUS_PLAYING = 2

        /**
         * 停⽌播放声⾳
         */
        private const val VOICE_STATUS_STOP = 3

        /**
         * 播放完成
         */
        private const val VOICE_STATUS_COMPLETE = 4
    }

    /**
     * Resolved on the first play or stop call; both playWelcomeMessage and stopWelcomeMessage use
     * this one instance.
     */
    private val ttsService by lazy {
        ServiceManager.getService<SpeechController>(TtsSpeechController.reference()) as SpeechController
    }

    private val voicePagFile by lazy {
        PAGFile.Load(context.assets, "pag/voice_broadcast.pag")
    }

    /**
     * These lookups are lazy and only find views once the layout is inflated into this view, which
     * init does before anything else.
     */
    private val voiceTip by lazy {
        findViewById<ConstraintLayout>(R.id.cl_voice_message)
    }
    private val voiceTipPlayIcon by lazy {
        findViewById<PAGImageView>(R.id.iv_voice_message_play)
    }
    private val voiceTipStopIcon by lazy {
        findViewById<ImageView>(R.id.iv_voice_message_stop)
    }
    private val voiceTipText by lazy {
        findViewById<StrokePaddingTextView>(R.id.stv_voice_message_count)
    }

    /**
     * 回调start事件
     */
    var onStartBroadcastListener: ((message: String) -> Unit)? = null

    /**
     * 回调stop事件
     */
    var onStopBroadcastListener: (() -> Unit)? = null

    /**
     * 回调finish事件
     */
    var onEndBroadcastListener: (() -> Unit)? = null

    /**
     * 回调VoiceTipClick事件
     */
    var onClickVoiceTip: (() -> Unit)? = null

    /**
     * 回调WelcomeMessageClick事件
     */
    var onClickWelcomeMessageContent: (() -> Unit)? = null

    /**
     * 欢迎语状态
     */
    var voiceStatus = 1
        set(value) {
            field = value
            // Only the three known statuses change the icons; any other value is stored but leaves
            // visibility as it was.
            when (value) {
                VOICE_STATUS_PLAYING -> {
                    voiceTipPlayIcon.visibility = View.VISIBLE
                    voiceTipStopIcon.visibility = View.GONE
                    // Keeps the animation from restarting when PLAYING is assigned again while it
                    // is already running.
                    if (!voiceTipPlayIcon.isPlaying()) {
                        voiceTipPlayIcon.play()
                    }
                }

                VOICE_STATUS_STOP, VOICE_STATUS_COMPLETE -> {
                    voiceTipPlayIcon.visibility = View.GONE
                    voiceTipStopIcon.visibility = View.VISIBLE
                }
            }
        }

    /**
     * Holds the last non-empty text from setVoiceMessage and is handed to onStartBroadcastListener
     * on a tap.
     */
    private var welcomeMessage = ""

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_welcome_message_popup_view, this)

        initVoiceTip()
        setOnClickListener { onClickWelcomeMessageContent?.invoke() }
    }

    fun initVoiceTip() {
        val voiceTipIconSize =
            context.resources.getDimensionPixelSize(R.dimen.sb_welcome_message_unit_size)
        AgreementIconHelper.expandTouchArea(
            rootView,
            voiceTip,
            voiceTipIconSize,
            voiceTipIconSize,
            voiceTipIconSize,
            voiceTipIconSize
        )

        voiceTip.setOnClickListener { v ->
            onClickVoiceTip?.invoke()
            // onClickVoiceTip always fires first. PLAYING then asks to stop, and STOP or COMPLETE
            // asks to start with the stored message. With the initial value 1, neither branch
            // runs.
            when (voiceStatus) {
                VOICE_STATUS_PLAYING -> {
                    onStopBroadcastListener?.invoke()
                }

                VOICE_STATUS_STOP, VOICE_STATUS_COMPLETE -> {
                    onStartBroadcastListener?.invoke(welcomeMessage)
                }
            }
        }
    }

    /**
     * 设置欢迎语信息
     * @param message 欢迎语
     */
    fun setVoiceMessage(message: String) {
        // Empty input is ignored, so the earlier message, label and icons stay in place.
        if (message.isEmpty()) return

        welcomeMessage = message
        // Estimates one second per five characters plus one: a 12-character message gives 12 / 5 +
        // 1 = 3, shown as 3".
        voiceTipText.text = "${welcomeMessage.length / 5 + 1}\""
        voiceTipPlayIcon.composition = voicePagFile
        voiceTipPlayIcon.repeatCount = -1
        voiceTipStopIcon.setImageResource(R.drawable.sb_ic_color_voice_general_line_20)
    }

    /**
     * 开始播放欢迎语
     * @param welcomeMessage 欢迎语
     * @param autoPlayType 自动播报来源场景
     * @param characterId 角色ID
     */
    fun playWelcomeMessage(welcomeMessage: String, autoPlayType: Int, characterId: String) {
        // This listener only logs and reports completion; it never changes voiceStatus.
        val listener = object : SpeechListener {
            override fun onStart() {
                LogFacade.getLogger().d("WelcomeMessageView", "welcomeMessage TTS onStart")
            }

            override fun onComplete(isInterrupt: Boolean, isNetworkError: Boolean) {
                LogFacade.getLogger().d(
                    "WelcomeMessageView",
                    "welcomeMessage TTS onComplete! isInterrupt = $isInterrupt, isNetworkError = $isNetworkError"
                )
                // An interrupted or network-failed playback is reported as a stop, and only a
                // normal finish as an end.
                if (isInterrupt || isNetworkError) {
                    onStopBroadcastListener?.invoke()
                } else {
                    onEndBroadcastListener?.invoke()
                }
            }

            override fun onPause() {

            }

            override fun onProgress(progress: Int) {
            }

            // Returns this call's welcomeMessage parameter, which shadows the stored field of the
            // same name.
            override fun getText(): String {
                return welcomeMessage
            }
        }
        ttsService.playText(
            context, welcomeMessage, 0, listener,
            false, true, false, autoPlayType, characterId, null, null
        )
    }

    /**
     * 停止播放欢迎语
     */
    fun stopWelcomeMessage() {
        // Uses the same lazily resolved service as playWelcomeMessage.
        ttsService.stop(context, true, false, false)
    }
}
