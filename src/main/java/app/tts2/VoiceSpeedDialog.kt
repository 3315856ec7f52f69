/*
 * A bottom sheet for choosing one of four speech speeds for a character. It can play a spoken
 * preview at the chosen speed and save the choice per uk and characterId. onCreateView binds the
 * views, then initSpeed reads the stored speed and hands it to selectSpeed. selectSpeed marks one
 * option as activated, places the sliding indicator under it and can request a preview.
 * playPreview registers a synthesis request and posts this dialog, as a Runnable, to the main
 * handler; run() then plays the default text. On dismiss, any pending run is removed and playback
 * is stopped.
 */
package app.tts2

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.baidu.android.util.connect.NetWorkUtils
import com.baidu.newapp.tts.VoiceSpeed
import com.baidu.newapp.tts.event.TTSState
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import account.ConnectionMonitor
import speech.SpeechController
import speech.SynthesisRequest

import app.image.ToastUtils

import app.duplex.log.LogFacade
import com.wantalk.xiaoyan.R
import appcontext.AppContextHolder

class VoiceSpeedDialog(
    private val characterId: String,
    private val saveSupported: Boolean,
    private val onDismissCallback: (() -> Unit)?
) : BottomSheetDialogFragment(), View.OnClickListener, Runnable {

    /**
     * Used only to post and remove this dialog's own run(), so at most one preview start is queued
     * at a time.
     */
    internal val handler: Handler by lazy { MainHandlerProvider.instance() }
    internal val ttsService: SpeechController by lazy { TtsServiceProvider.instance() }

    private val cache = mutableMapOf<Any, Any>()

    /**
     * The view fields stay null until bindViews runs from onCreateView, so every use of them is
     * null-safe.
     */
    private var speedPanel: ViewGroup? = null
    private var titleView: TextView? = null
    private var closeButton: ImageView? = null
    private var previewContainer: ViewGroup? = null

    private var speedIndicator: View? = null
    private var speedOptionsRow: ViewGroup? = null
    private var slowOption: TextView? = null
    private var normalOption: TextView? = null
    private var fastOption: TextView? = null
    private var fasterOption: TextView? = null
    private var saveButton: TextView? = null

    private var slideAnimator: Animator? = null
    /**
     * Starts as UNKNOWN and changes only when selectSpeed receives one of the four known values;
     * the save button writes this value to the store.
     */
    internal var currentSpeed: VoiceSpeed = VoiceSpeed.UNKNOWN

    /**
     * Applied to the save button by enableSaveButton and disableSaveButton.
     */
    private var enabledAlpha = 1.0f
    private var disabledAlpha = 0.3f

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.chat_echo_text -> runIfSaveSupported(SlowSpeedAction(this))
            R.id.chat_tts_volume_side -> runIfSaveSupported(NormalSpeedAction(this))
            R.id.chat_tts_volume_top -> runIfSaveSupported(FastSpeedAction(this))
            R.id.chat_share_text -> runIfSaveSupported(FasterSpeedAction(this))
            // Saving needs a uk: without one nothing is stored, but the sheet is still dismissed.
            R.id.chat_feedback_text -> {
                val uk = ConnectionMonitor.instance.uk
                if (uk != null) {
                    VoiceSpeedStore.saveSpeed(uk, characterId, currentSpeed.value)
                }
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * 支持保存时执行 function，否则提示不支持
     */
    private fun runIfSaveSupported(function: () -> Unit) {
        // When saving is unsupported, the function never runs; the hint appears only while the
        // fragment is attached to an activity.
        if (!saveSupported) {
            val activity = getActivity()
            if (activity != null) {
                val hint = activity.getString(R.string.voice_set_save_not_support)
                ToastUtils.showToastText(activity, hint)
            }
        } else {
            function()
        }
    }

    fun clearCache() {
        cache.clear()
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // A transparent colour means the sheet's parent container draws no background of its
        // own.
        val parent = getView()?.parent
        (parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        // Resetting the width to 0 makes selectSpeed see an unmeasured indicator and re-measure it
        // after the new layout, so it does not keep the old orientation's width.
        speedIndicator?.layoutParams?.width = 0
        selectSpeed(currentSpeed.value, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView = inflater.inflate(R.layout.chat_tts_panel, container)
        bindViews(contentView)
        // Must follow bindViews, because selectSpeed reads the option views and the indicator.
        initSpeed()
        // The dimmed container matches clicks that only show the not-supported hint.
        if (!saveSupported) {
            previewContainer?.setAlpha(0.4f)
        } else {
            previewContainer?.setAlpha(1.0f)
        }
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Pending runs are removed before stopping playback, so a queued run() cannot start audio
        // after the sheet is gone.
        handler.removeCallbacks(this)
        stopPreview()
        if (onDismissCallback != null) {
            onDismissCallback.invoke()
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        view.getViewTreeObserver().addOnGlobalLayoutListener(BottomSheetExpander(view))
    }

    override fun run() {
        // 播放测试音
        val context = getContext()
        // Nothing is played when the fragment has no context.
        val text = context?.getString(R.string.chat_tts_default_text)
        if (text != null) {
            ttsService.playText(
                AppContextHolder.getAppContext(),
                text, 0, SpeechCallback(this, text), false, false, true, 0, null, null, null
            )
        }
    }

    private fun applyIndicatorWidth(animate: Boolean) {
        val indicator = speedIndicator
        val indicatorLp = indicator?.layoutParams
        if (indicatorLp != null) {
            val row = speedOptionsRow
            if (row != null) {
                // The indicator spans one option: a row 800px wide with 4 children gives 200px.
                indicatorLp.width = row.width / row.childCount
                speedIndicator?.layoutParams = indicatorLp
            }
        }
        // Runs after the width is set, because slideToSelected multiplies the selected index by
        // this width.
        slideToSelected(animate)
    }

    private fun bindViews(view: View) {
        speedPanel = view.findViewById(R.id.chat_panel_main)
        titleView = view.findViewById(R.id.chat_tts_title)
        closeButton = view.findViewById(R.id.chat_close_dialog)
        previewContainer = view.findViewById(R.id.chat_tts_container)
        speedIndicator = view.findViewById(R.id.chat_tts_indicator_top)
        speedOptionsRow = view.findViewById(R.id.chat_tts_volume)
        slowOption = view.findViewById(R.id.chat_echo_text)
        normalOption = view.findViewById(R.id.chat_tts_volume_side)
        fastOption = view.findViewById(R.id.chat_tts_volume_top)
        fasterOption = view.findViewById(R.id.chat_share_text)
        val saveButton = view.findViewById<TextView>(R.id.chat_feedback_text)
        this.saveButton = saveButton
        saveButton?.setText(getResources().getString(R.string.chat_tts_panel_save))
        // The save button starts disabled and stays so until enableSaveButton is called.
        disableSaveButton()
        slowOption?.setOnClickListener(this)
        normalOption?.setOnClickListener(this)
        fasterOption?.setOnClickListener(this)
        fastOption?.setOnClickListener(this)
        this.saveButton?.setOnClickListener(this)
        closeButton?.setOnClickListener { dismissFromView(it) }
    }

    private fun playPreview(speakId: String?, pitch: String?, speed: Int?, audioCtrl: String?) {
        LogFacade.getLogger().d("NewTTS", "试听语音 speakId: $speakId， "
                + "pitch: $pitch， speed: $speed, audioCtrl: $audioCtrl")
        // Any playing preview is stopped before the new request is registered.
        stopPreview()
        // 构造请求参数
        val request = SynthesisRequest(
            speakId ?: "",
            pitch ?: "",
            audioCtrl ?: "",
            speed ?: VoiceSpeed.UNKNOWN.value,
            ""
        )
        ttsService.registerListener(request)
        // Remove-then-post means rapid speed changes leave only the latest run() queued.
        handler.removeCallbacks(this)
        handler.post(this)
    }

    /**
     * 读取已保存的语速并选中
     */
    private fun initSpeed() {
        // Without a uk the speed falls back to NORMAL; with one, the store also defaults to NORMAL
        // when nothing is saved.
        val saved = ConnectionMonitor.instance.uk?.let {
            VoiceSpeedStore.getSavedSpeed(
                it,
                characterId
            )
        } ?: VoiceSpeed.NORMAL.value
        selectSpeed(saved, false)
    }

    /**
     * @param speed 语速
     * @param doAnim 是否以动画移动指示条
     * @param doPreplay 是否按新语速重新试听
     */
    fun selectSpeed(speed: Int, doAnim: Boolean, doPreplay: Boolean = false) {
        // Exactly one option is activated per known value; any other value leaves currentSpeed and
        // the activated states unchanged.
        if (speed == VoiceSpeed.SLOW.value) {
            currentSpeed = VoiceSpeed.SLOW
            slowOption?.setActivated(true)
            normalOption?.setActivated(false)
            fastOption?.setActivated(false)
            fasterOption?.setActivated(false)
        } else if (speed == VoiceSpeed.NORMAL.value) {
            currentSpeed = VoiceSpeed.NORMAL
            slowOption?.setActivated(false)
            normalOption?.setActivated(true)
            fastOption?.setActivated(false)
            fasterOption?.setActivated(false)
        } else if (speed == VoiceSpeed.FAST.value) {
            currentSpeed = VoiceSpeed.FAST
            slowOption?.setActivated(false)
            normalOption?.setActivated(false)
            fastOption?.setActivated(true)
            fasterOption?.setActivated(false)
        } else if (speed == VoiceSpeed.FASTER.value) {
            currentSpeed = VoiceSpeed.FASTER
            slowOption?.setActivated(false)
            normalOption?.setActivated(false)
            fastOption?.setActivated(false)
            fasterOption?.setActivated(true)
        }
        val indicator = speedIndicator
        val indicatorLp = indicator?.layoutParams
        if (indicatorLp != null) {
            // A positive width means the indicator is already sized, so it can slide at once.
            // Otherwise sizing waits for row.post, which runs after the row has been laid out and
            // has a real width.
            if (indicatorLp.width > 0) {
                slideToSelected(doAnim)
            } else {
                val row = speedOptionsRow
                if (row != null) {
                    row.post { applyIndicatorWidth(doAnim) }
                }
            }
        }

        val engine = ttsService.engine
        // Preview only when requested, the engine has a non-empty speakId, and NetWorkUtils.isConnected
        // is true.
        if (engine != null && doPreplay && engine.character.length > 0&&NetWorkUtils.isConnected(context)) {
            stopPreview()
            playPreview(engine.character, engine.pitch, currentSpeed.value, engine.audioControl);
        }
    }

    /**
     * 停止正在播放的试听
     */
    private fun stopPreview() {
        // Only a controller in the PLAY state is stopped; other states are left alone.
        if (ttsService.state == TTSState.PLAY) {
            LogFacade.getLogger().d("NewTTS", "停止正在试听TTS")
            ttsService.stop(AppContextHolder.getAppContext(), true, false, true)
        }
    }

    /**
     * 将指示条移动到选中项
     */
    private fun slideToSelected(animate: Boolean) {
        // Cancelling first keeps an earlier slide from fighting the new one over translationX.
        cancelAnimation() //移除上一个动画
        val row = speedOptionsRow
        if (row != null) {
            var selectedIndex = -1
            // If several children were activated, the last one wins; if none is, selectedIndex
            // stays -1 and the indicator does not move.
            for (index in 0 until row.childCount) {
                if (row.getChildAt(index).isActivated) {
                    selectedIndex = index
                }
            }
            if (selectedIndex >= 0) {
                val indicator = speedIndicator
                if (indicator != null) {
                    // The target offset is index × indicator width: for example, index 3 with a
                    // 200px indicator gives translationX 600.
                    val width = (selectedIndex * indicator.layoutParams.width).toFloat()
                    // Already at the target, so no animation or change is needed.
                    if (indicator.translationX == width) {
                        return
                    }
                    if (animate) {
                        // A 200 ms linear slide from the current offset to the target offset.
                        var animator = ObjectAnimator.ofFloat(
                            indicator, "translationX", *floatArrayOf(
                                indicator.translationX, width
                            )
                        )
                        animator.setDuration(200L)
                        animator.setInterpolator(LinearInterpolator())
                        animator.start()
                        // Kept so cancelAnimation can stop it before the next slide.
                        this.slideAnimator = animator
                        return
                    }
                    indicator.setTranslationX(width)
                }
            }
        }
    }

    private fun dismissFromView(view: View?) {
        this.dismissAllowingStateLoss()
    }

    private fun cancelAnimation() {
        slideAnimator?.cancel()
    }

    private fun disableSaveButton() {
        saveButton?.setEnabled(false)
        saveButton?.setAlpha(disabledAlpha)
    }

    fun enableSaveButton() {
        saveButton?.setEnabled(true)
        saveButton?.setAlpha(enabledAlpha)
    }
}
