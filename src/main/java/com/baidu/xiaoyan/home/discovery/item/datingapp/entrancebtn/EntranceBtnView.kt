/*
 * Builds a pressable entrance button from an inflated layout, passes taps on its two inner views
 * to callbacks set by the caller, and can sweep a light image across it in a loop. updateStatus
 * and updateScanningStatus decide when the sweep runs, and both go through showScanning and
 * hideScanning. The isScanning flag keeps those two from starting twice or stopping something that
 * never started. Each sweep is built by startScanAnimation and starts after one second; when it
 * ends, its listener schedules the next sweep half a second later on the main handler. The guide
 * flag in the companion object is shared by every instance, and the stored preference records that
 * the guide has played.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.newapp.base.widget.StrokePaddingTextView
import com.baidu.xiaoyan.R
import app.support.ScanningViewHelper
import viewext.ViewUtils
import clickeffect.ClickUtils
import preferences.AppPreferences

class EntranceBtnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val entranceBtnTipText: StrokePaddingTextView by lazy { findViewById(R.id.entrance_btn_tip_text) }
    private val entranceBtnView by lazy { findViewById<View>(R.id.entrance_btn_view) }
    private val subEntranceBtn by lazy { findViewById<View>(R.id.entrance_btn_tip) }
    private val scanningContainer by lazy { findViewById<View>(R.id.scanning_container) }
    private val scanningContainerId = ViewUtils.resolve(this, 2131429036).toInt()

    val buttonScanningView by lazy {
        findViewById<ImageView>(R.id.button_scanning_view)
    }

    /**
     * Holds the half-second restart delays; hideScanning clears every callback and message on it,
     * so no pending restart fires after a stop.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var scanAnimator: ObjectAnimator? = null
    /**
     * Lets showScanning and hideScanning act only on a real change of state, so repeated calls do
     * nothing.
     */
    private var isScanning = false

    init {
        // The layout must be inflated before the lazy lookups are first used, and the click
        // listeners below use them here.
        LayoutInflater.from(context).inflate(R.layout.layout_long_entrance_btn_component, this)
        ClickUtils.applyPressEffect(this, 0.8f)
        ScanningViewHelper.applyRoundCorner(scanningContainer, scanningContainerId)
        subEntranceBtn.setOnClickListener {
            onClickVoiceChatBtn?.invoke()
        }
        entranceBtnView.setOnClickListener {
            onClickWorkChatBtn?.invoke()
        }
    }

    private var countDownTimer: CountDownTimer? = null
    fun setTipText(text: String) {
        cancelTimer()
        entranceBtnTipText.text = text
    }

    fun cancelTimer() {
        countDownTimer?.cancel()
        // Nulling the field means a second call, or a call when no timer exists, does nothing.
        countDownTimer = null
    }

    var onClickWorkChatBtn: (() -> Unit)? = null
    var onClickVoiceChatBtn: (() -> Unit)? = null
    var onAutoVoiceChatBtn: (() -> Unit)? = null

    /** Told whether the button is on screen each time that changes. */
    var onShownChanged: ((Boolean) -> Unit)? = null

    /**
     * The framework calls this when this view's visibility combined with its ancestors' changes,
     * so the callback follows real on-screen state and not only this view's own flag.
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        onShownChanged?.invoke(isVisible)
    }

    /** The button's stage: 1 shown, 2 shown with the scanning light, 4 taken; 0 and 3 at rest. */
    fun updateStatus(status: Int) {
        // Example: status 2 shows the tip and starts the sweep, while status 4 hides the tip and
        // stops any sweep.
        entranceBtnTipText.visibility = if (status == 1 || status == 2) View.VISIBLE else View.GONE
        if (status == 2) showScanning() else hideScanning()
    }

    /** 5 plays the scanning guide (once per install), 6 ends it. */
    fun updateScanningStatus(status: Int) {
        when (status) {
            // Status 5 does nothing once the preference is set; otherwise it writes the flag
            // before starting, so a later 5 from any instance is ignored.
            5 -> if (!isGuideShown()) {
                markGuideShown()
                showScanning()
                guideShowing = true
            }
            6 -> {
                // Status 6 also stops a sweep that updateStatus(2) started, because both share the
                // same isScanning flag.
                hideScanning()
                guideShowing = false
            }
        }
    }

    fun showScanning() {
        if (!isScanning) {
            buttonScanningView.visibility = View.VISIBLE
            // Resets the image to the left edge so every sweep starts from the same place.
            buttonScanningView.translationX = 0f
            isScanning = true
            startScanAnimation()
        }
    }

    fun hideScanning() {
        if (isScanning) {
            buttonScanningView.visibility = View.GONE
            isScanning = false
            scanAnimator?.cancel()
            scanAnimator?.removeAllListeners()
            scanAnimator = null
            mainHandler.removeCallbacksAndMessages(null)
        }
    }

    fun startScanAnimation() {
        // Widths are read at call time. For a 300 px inner view and a 60 px light, the image moves
        // from 0 to 360 px in 1000 ms at a constant rate, ending past the far edge.
        val textWidth = entranceBtnView.width.toFloat()
        val scanningWidth = buttonScanningView.width.toFloat()
        scanAnimator = ObjectAnimator.ofFloat(
            buttonScanningView,
            "translationX",
            0f,
            textWidth + scanningWidth
        ).apply {
            duration = 1000
            interpolator = LinearInterpolator()
            // The listener calls startScanAnimation again when the sweep ends, which is what makes
            // the sweep loop.
            addListener(ScanningAnimatorListener(this@EntranceBtnView))
        }
        // scanAnimator is read when the delay ends, so if hideScanning has nulled it by then,
        // nothing starts.
        buttonScanningView.postDelayed({
            scanAnimator?.start()
        }, 1000)
    }

    private class ScanningAnimatorListener(private val view: EntranceBtnView) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // Restart the sweep from the left edge after a short pause
            view.mainHandler.postDelayed({
                view.buttonScanningView.translationX = 0f
                view.startScanAnimation()
            }, 500)
        }
    }

    companion object {
        private const val PREF_KEY_SHOWN_SCANNING_GUIDE = "sp_shown_scanning_guide"
        /**
         * Shared by all instances: it is set on status 5, cleared on status 6, and read through
         * isShowing.
         */
        private var guideShowing = false

        /** Whether a button is playing its scanning guide now. */
        fun isShowing(): Boolean = guideShowing

        fun isGuideShown(): Boolean {
            // Reads false when the key has never been written.
            return AppPreferences.getSharedPrefs().getBoolean(PREF_KEY_SHOWN_SCANNING_GUIDE, false)
        }

        fun markGuideShown() {
            AppPreferences.getSharedPrefs().putBoolean(PREF_KEY_SHOWN_SCANNING_GUIDE, true)
        }
    }
}
