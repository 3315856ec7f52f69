/*
 * Renders a welcome message with a tappable voice tip that shows an estimated duration and a play
 * or stop icon, and speaks the message through a text-to-speech service. showMessage fills the
 * text, duration label and icons. Taps never change voiceStatus themselves: they only call the
 * start or stop listener, so the host must set voiceStatus to swap the icons. speakMessage reports
 * the end of speech through the stop or end listener, which the host also supplies.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.duplex.log.LogFacade
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.xiaoyan.R
import speech.SpeechController
import speech.TtsSpeechController
import ttscallback.SpeechListener as PlayCallback
import com.baidu.android.util.devices.DeviceUtils.ScreenInfo
import com.baidu.newapp.widget.view.TypewriterTextView
import com.baidu.newapp.base.widget.StrokePaddingTextView
import org.libpag.PAGFile
import org.libpag.PAGImageView
import ui.navbar.NavBarStyler
import rounding.RoundingHelper

class WelcomeMessageView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, styleAttr: Int = 0) : ConstraintLayout(context, attributeSet, styleAttr) {
    /**
     * Loaded once on first use and reused by every showMessage call.
     */
    private val voicePagFile by lazy { PAGFile.Load(context.assets, "pag/voice_broadcast.pag") }
    private val roleWelcomeText by lazy<TypewriterTextView> { findViewById(R.id.role_welcome) }
    private val voiceTip by lazy<ConstraintLayout> { findViewById(R.id.voice_tip) }
    private val voiceTipPlayIcon by lazy<PAGImageView> { findViewById(R.id.voice_tip_play_icon) }
    private val voiceTipStopIcon by lazy<ImageView> { findViewById(R.id.voice_tip_stop_icon) }
    private val voiceTipText by lazy<StrokePaddingTextView> { findViewById(R.id.voice_tip_text) }
    private var minTextWidth = (ScreenInfo.getDisplayWidth(context) * MIN_TEXT_WINDOW_RATIO).toInt()
    /**
     * For example, a 1080 px wide display gives 1080 * 0.7 = 756 px, applied as the message's max
     * width in showMessage.
     */
    private var maxTextWidth = (ScreenInfo.getDisplayWidth(context) * MAX_TEXT_WINDOW_RATIO).toInt()
    /**
     * The setter runs only on assignment, not for the initial value. STATUS_NOT_PLAY matches no
     * branch, so assigning it leaves both icons as they were.
     */
    var voiceStatus = STATUS_NOT_PLAY
        set(value) {
            field = value
            when (value) {
                STATUS_PLAYED,
                STATUS_STOPPED_BY_USER, -> {
                    voiceTipPlayIcon.isVisible = false
                    voiceTipStopIcon.isVisible = true
                }
                STATUS_PLAYING -> {
                    voiceTipPlayIcon.isVisible = true
                    voiceTipStopIcon.isVisible = false
                    // The guard avoids restarting the animation when PLAYING is assigned again
                    // during playback.
                    if (voiceTipPlayIcon.isPlaying.not()) {
                        voiceTipPlayIcon.play()
                    }
                }
            }
        }


    /**
     * Stays empty until showMessage gets non-empty text, so a tap before that passes an empty
     * string to the start listener.
     */
    private var messageText = ""
    var onStartBroadcastListener: ((String) -> Unit)? = null
    var onStopBroadcastListener: (() -> Unit)? = null
    var onEndBroadcastListener: (() -> Unit)? = null
    var onClickWelcomeMessageContent: (() -> Unit)? = null

    init {
        // Inflation must come first because the lazy view fields look up children that exist only
        // after it.
        LayoutInflater.from(context).inflate(R.layout.view_discovery_home_welcome_message_item, this)
        setupVoiceTip()
        roleWelcomeText.setOnClickListener { onRoleWelcomeClick(it) }
    }

    private fun setupVoiceTip() {
        val rd = context.resources.getDimensionPixelSize(R.dimen.common_shape_radius)
        RoundingHelper.setRoundedCorners(rootView, voiceTip, rd, rd, rd, rd)
        voiceTip.setOnClickListener { onVoiceTipClick(it) }
    }

    fun showMessage(message: String) {
        // Empty input is ignored and keeps the previous text and label.
        if (message.isEmpty()) return

        messageText = message
        // Integer division adds one second per 5 characters, rounded down, plus one. For example,
        // 12 characters give 12 / 5 + 1 = 3, shown as 3".
        voiceTipText.text = "${messageText.length / CHAR_LENGTH_OF_TIP_TEXT_TIME_ADDITION + 1}\""
        roleWelcomeText.text = messageText

        voiceTipPlayIcon.setComposition(voicePagFile)
        // A repeat count of -1 keeps the animation looping until it is stopped.
        voiceTipPlayIcon.repeatCount = -1
        voiceTipStopIcon.setImageResource(R.drawable.character_skin_welcome_stop_play)
        roleWelcomeText.maxWidth = maxTextWidth
        // Scales the standard 17 size by screen width instead of using a fixed size.
        roleWelcomeText.textSize = NavBarStyler.scaleByScreenWidth(context, standardSize = 17f)
    }

    private fun onRoleWelcomeClick(view: View) {
        onClickWelcomeMessageContent?.invoke()
    }

    private fun onVoiceTipClick(view: View) {
        // Tapping while the status is STATUS_NOT_PLAY triggers no listener.
        when (voiceStatus) {
            STATUS_PLAYED,
            STATUS_STOPPED_BY_USER,
            -> onStartBroadcastListener?.invoke(messageText)
            STATUS_PLAYING -> onStopBroadcastListener?.invoke()
        }
    }

    /**
     * Does not change voiceStatus; the caller updates it through the listeners. The positional
     * flags passed below are forwarded to playText unchanged.
     */
    fun speakMessage(welcomeMessage: String, speakerId: Int, characterId: String) {
        speechController().playText(
            context, welcomeMessage,
            0, object : PlayCallback {
                override fun onStart() {
                    LogFacade.getLogger().d(TAG, "welcomeMessage TTSManager onStart")
                }

                override fun onPause() {
                }

                override fun onProgress(progress: Int) {
                }

                // An interrupted or network-failed playback goes to the stop listener, and only a
                // normal finish goes to the end listener.
                override fun onComplete(isInterrupt: Boolean, isNetworkError: Boolean) {
                    LogFacade.getLogger().d(TAG, "welcomeMessage TTSManager onComplete! isInterrupt = $isInterrupt, isNetworkError = $isNetworkError")
                    if (isInterrupt || isNetworkError) {
                        onStopBroadcastListener?.invoke()
                    } else {
                        onEndBroadcastListener?.invoke()
                    }
                }

                override fun getText(): String {
                    return welcomeMessage
                }
            },
            false, true, false,
            speakerId, characterId, null, null,
        )
    }

    fun stopBroadcast() {
        // Calls no listener directly; any notice comes from the active playback's onComplete.
        speechController().stop(context,true,false, false)
    }

    /**
     * Looked up again on every call and cast to SpeechController.
     */
    private fun speechController(): SpeechController =
        ServiceManager.getService<SpeechController>(TtsSpeechController.reference()) as SpeechController

    companion object {
        private const val TAG = "WelcomeMessageView"
        private const val CHAR_LENGTH_OF_TIP_TEXT_TIME_ADDITION = 5
        private const val MIN_TEXT_WINDOW_RATIO = 0.3f
        private const val MAX_TEXT_WINDOW_RATIO = 0.7f
        /**
         * Private status codes 1 to 4. The voiceStatus setter and the tap handler branch on them.
         */
        private const val STATUS_NOT_PLAY = 1
        private const val STATUS_PLAYING = 2
        private const val STATUS_PLAYED = 3
        private const val STATUS_STOPPED_BY_USER = 4


    }
}
