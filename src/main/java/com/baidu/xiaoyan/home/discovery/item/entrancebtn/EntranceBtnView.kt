/*
 * Builds an entrance bar from an inflated layout, forwarding taps on its voice chat and work chat
 * buttons to caller-set callbacks and marking one of them selected. A three-second count-down
 * writes whole seconds into the tip text and ends with a done tip; cancelCountDown is the shared
 * stop used by the count-down, the hide path and the done tip. startScanning and stopScanning
 * guard a looping sweep of the scanning image and mirror its state into a companion flag shared by
 * all instances. A stored preference flag records whether the scanning guide has been shown.
 */
package com.baidu.xiaoyan.home.discovery.item.entrancebtn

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
    /**
     * These lazy lookups resolve on first use, which only works once init has inflated the layout
     * into this view.
     */
    val entranceBtnTipText: StrokePaddingTextView by lazy { findViewById(R.id.entrance_btn_tip_text) }
    private val entranceBtnView: View by lazy { findViewById<View>(R.id.entrance_btn_view) }
    private val workChatBtn: View by lazy { findViewById<View>(R.id.work_chat_btn) }
    private val scanningContainer: View by lazy { findViewById<View>(R.id.button_scanning_container) }
    val buttonScanningView: ImageView by lazy { findViewById<ImageView>(R.id.button_scanning_view) }
    /**
     * Per-instance guard so that repeated startScanning or stopScanning calls do nothing; the
     * companion flag is set alongside it.
     */
    private var isScanning = false
    private var scanningAnimator: ObjectAnimator? = null
    var onClickVoiceChatBtn: (() -> Unit)? = null
    var onClickWorkChatBtn: (() -> Unit)? = null
    var onAutoVoiceChatBtn: (() -> Unit)? = null

    //倒计时
    private var countDownTimer: CountDownTimer? = null
    /**
     * Main-thread handler that schedules the pause between sweeps; stopScanning clears every
     * message on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val scanningTargetId = ViewUtils.resolve(this, 2131429036).toInt()

    init {
        // Inflation must come first because the lazy views used on the next lines are looked up by
        // id in this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_entrance_btn_view, this)
        ClickUtils.applyPressEffect(this, 0.8f)
        ScanningViewHelper.applyRoundCorner(scanningContainer, scanningTargetId)
        // A tap does nothing while the matching callback is null.
        workChatBtn.setOnClickListener {
            onClickWorkChatBtn?.invoke()
        }
        entranceBtnView.setOnClickListener {
            onClickVoiceChatBtn?.invoke()
        }
    }

    fun cancelCountDown(){
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Each pass moves the image from 0 to the button width plus the image width, so it ends fully
     * past the button: a 300px button and a 40px image give a travel of 0 to 340 over one second.
     * When a pass ends, a 500 ms pause resets the image and calls this method again, which builds
     * a new animator and waits another second before starting, so passes repeat about every 2.5
     * seconds.
     */
    fun startScanningAnimation() {
        // 计算动画距离：按钮宽度 + 扫描线宽度
        val startX = 0f
        val endX = entranceBtnView.width.toFloat() + buttonScanningView.width.toFloat()

        // 创建水平移动动画
        scanningAnimator = ObjectAnimator.ofFloat(
            buttonScanningView,
            "translationX",
            startX,
            endX
        ).apply {
            duration = 1000 // 1秒完成一次扫描
            interpolator = LinearInterpolator()

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // 动画结束后短暂延迟，重置扫描位置并重新开始
                    handler.postDelayed({
                        buttonScanningView.translationX = 0f
                        startScanningAnimation()
                    }, 500)
                }
            })
        }
        // 延迟一段时间后再开始扫描
        buttonScanningView.postDelayed({ scanningAnimator?.start() }, 1000)
    }

    /**
     * Shows the entrance with a short fade.
     */
    fun entranceIn() {
        visibility = View.VISIBLE
        // entranceOut leaves alpha at 0, so this fade is what makes the view show again.
        animate().alpha(1f).setDuration(ENTRANCE_ANIM_DURATION).start()
    }

    /**
     * Hides the entrance and drops a running count-down.
     */
    fun entranceOut() {
        cancelCountDown()
        // Stopping a running fade first keeps it from raising alpha after it is set to 0 here.
        animate().cancel()
        alpha = 0f
        visibility = View.GONE
    }

    /**
     * Counts down in the tip text, one step a second, and shows the done tip at the end. A new call
     * starts over.
     */
    fun startCountDown() {
        cancelCountDown()
        countDownTimer = object : CountDownTimer(COUNT_DOWN_MILLIS, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds the remaining time up to whole seconds: 2400 ms left shows 3s, and 1000
                // ms shows 1s.
                entranceBtnTipText.text = "${(millisUntilFinished + 999) / 1000}s"
            }

            override fun onFinish() {
                showDoneTip()
            }
        }.start()
    }

    /**
     * Marks the button of the entrance type: 3 the work chat button, 1 and 2 the voice chat one.
     */
    fun setEntranceBtnParam(entranceType: Int) {
        // Any other type, such as 0, leaves both buttons unselected.
        workChatBtn.isSelected = entranceType == 3
        entranceBtnView.isSelected = entranceType == 1 || entranceType == 2
    }

    fun showDoneTip(){
        cancelCountDown()
        entranceBtnTipText.setText(2132214961)
    }

    fun startScanning() {
        if (!isScanning) {
            buttonScanningView.visibility = View.VISIBLE
            // The image starts its first pass from the left edge even if an earlier run stopped it
            // partway.
            buttonScanningView.translationX = 0f
            isScanning = true
            scanning = true
            startScanningAnimation()
        }
    }

    fun stopScanning() {
        if (isScanning) {
            buttonScanningView.visibility = View.GONE
            isScanning = false
            scanning = false
            // On Android, cancel also delivers onAnimationEnd, which posts a delayed restart;
            // clearing the handler below drops that restart so the loop ends.
            scanningAnimator?.cancel()
            scanningAnimator?.removeAllListeners()
            scanningAnimator = null
            handler.removeCallbacksAndMessages(null)

        }
    }

    companion object {
        private const val KEY_SHOWN_SCANNING_GUIDE = "sp_shown_scanning_guide"
        private const val ENTRANCE_ANIM_DURATION = 200L
        private const val COUNT_DOWN_MILLIS = 3000L
        /**
         * Shared by every instance, so the last start or stop call on any button decides what
         * isScanning reports.
         */
        private var scanning = false

        /** Whether an entrance button is playing its scanning light now. */
        fun isScanning(): Boolean = scanning

        /**
         * Returns false until markGuideShown has stored true under this key.
         */
        fun isGuideShown(): Boolean {
            return AppPreferences.getSharedPrefs().getBoolean(KEY_SHOWN_SCANNING_GUIDE, false)
        }

        fun markGuideShown() {
            AppPreferences.getSharedPrefs().putBoolean(KEY_SHOWN_SCANNING_GUIDE, true)
        }
    }
}
