/*
 * Shows a full-view chat list guide: it inflates its layout, and a tap anywhere on it reports a
 * dismissal through dismissClickListener. Callers drive it through setContainerHeights, which
 * sizes the top and middle containers, then resizes the guide icon and line margin to the screen
 * width, then starts the PAG animation. When that animation finishes, it reports dismissal the
 * same way a tap does.
 */
package com.baidu.xiaoyan.home.chat.guide

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import org.libpag.PAGFile
import org.libpag.PAGImageView
import com.baidu.xiaoyan.R

class ChatListGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Screen width in dp from which the icon gets a fixed square size; narrower screens size
         * the icon to the full screen width instead.
         */
        private const val GUIDE_MAX_WIDTH_DP = 380
        private const val BOTTOM_MARGIN_AREA_DP = 22f
    }

    /**
     * Called on a tap and when the animation ends; while null, both do nothing.
     */
    var dismissClickListener: (() -> Unit)? = null

    private lateinit var guideIcon: PAGImageView
    private lateinit var topContainerView: View
    private lateinit var middleContainerView: View
    private lateinit var guideLine: View
    private lateinit var bottomContainerView: View

    /**
     * Read from the app assets on first access, which is the first call to playGuideAnimation.
     */
    private val guidePagFile: PAGFile by lazy { PAGFile.Load(context.assets, "pag/chat_list_top_guide.pag") }

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_list_guide_view, this, true)
        topContainerView = findViewById(R.id.top_container_view)
        middleContainerView = findViewById(R.id.middle_container_view)
        guideLine = findViewById(R.id.guide_line)
        bottomContainerView = findViewById(R.id.bottom_container_view)
        guideIcon = findViewById(R.id.guide_icon)
        setOnClickListener {
            handleGuideClick(it)
        }
    }

    private fun handleGuideClick(view: View) {
        dismissClickListener?.invoke()
    }

    private fun adjustGuideLayout(
        guiderView: View,
        guideLine: View,
        screenWidthDp: Float,
        maxWidthDp: Int,
        normalWidth: Int,
        bottomMarginArea: Int,
        narrowWidth: Int,
    ) {
        val guideLayoutParams = guiderView.layoutParams as ViewGroup.MarginLayoutParams
        val guideLineLayoutParams = guideLine.layoutParams as ViewGroup.MarginLayoutParams
        // Example at density 3 with a 360dp (1080px) screen: the narrow branch runs, the icon
        // becomes 1080x1080 px, and the 66px margin scales by 360/380 to 62px.
        if (screenWidthDp >= maxWidthDp) {
            guideLayoutParams.width = normalWidth
            guideLayoutParams.height = normalWidth
            guideLineLayoutParams.bottomMargin = bottomMarginArea
        } else {
            // Narrow screens: use the screen width and scale the margin down proportionally
            val ratio = screenWidthDp / maxWidthDp.toFloat()
            guideLayoutParams.width = narrowWidth
            guideLayoutParams.height = narrowWidth
            guideLineLayoutParams.bottomMargin = (bottomMarginArea * ratio).toInt()
        }
        guiderView.layoutParams = guideLayoutParams
        guideLine.layoutParams = guideLineLayoutParams
    }

    fun scheduleLayoutAdjust(guiderView: View, guideLine: View) {
        val displayMetrics = guiderView.resources.displayMetrics
        val screenWidthPx = displayMetrics.widthPixels
        // Pixels divided by density give the width in dp, so it can be compared with
        // GUIDE_MAX_WIDTH_DP.
        val screenWidthDp = screenWidthPx / displayMetrics.density
        val maxWidthPx =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GUIDE_MAX_WIDTH_DP.toFloat(), displayMetrics).toInt()
        val bottomMarginPx =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BOTTOM_MARGIN_AREA_DP, displayMetrics).toInt()
        // Posting runs the resize in a later message, so it happens after the caller's current
        // work, such as the container height changes, has finished.
        guiderView.post {
            adjustGuideLayout(
                guiderView, guideLine, screenWidthDp, GUIDE_MAX_WIDTH_DP,
                maxWidthPx, bottomMarginPx, screenWidthPx
            )
        }
    }

    /**
     * The container heights are set before the icon resize is scheduled and the animation starts.
     */
    fun setContainerHeights(middleHeight: Int, topHeight: Int) {
        val middleLayoutParams = middleContainerView.layoutParams
        middleLayoutParams.height = middleHeight
        middleContainerView.layoutParams = middleLayoutParams

        val topLayoutParams = topContainerView.layoutParams
        topLayoutParams.height = topHeight
        topContainerView.layoutParams = topLayoutParams

        // 动态调整指示精灵的位置
        scheduleLayoutAdjust(guideIcon, guideLine)
        // 播放引导动画
        playGuideAnimation()

    }

    fun playGuideAnimation() {
        guideIcon.setComposition(guidePagFile)
        // Sets how many times the composition repeats before onAnimationEnd fires.
        guideIcon.setRepeatCount(2)
        guideIcon.addListener(object : PAGImageView.PAGImageViewListener {
            override fun onAnimationStart(view: PAGImageView?) {
            }

            // Ending the animation dismisses the guide just like a tap.
            override fun onAnimationEnd(view: PAGImageView?) {
                dismissClickListener?.invoke()
            }

            override fun onAnimationCancel(view: PAGImageView?) {
            }

            override fun onAnimationRepeat(view: PAGImageView?) {
            }

            override fun onAnimationUpdate(view: PAGImageView?) {
            }
        })
        // Skips calling play when the icon is already playing.
        if (!guideIcon.isPlaying) {
            guideIcon.play()
        }
    }

}
