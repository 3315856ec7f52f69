/*
 * Shows a rounded-corner ViewPager2 picture banner that moves to the next page every 3 seconds and
 * is sized from the screen width minus horizontal margins. The constructor inflates the layout,
 * installs a ChatConfig adapter, routes the container's horizontal-scroll callback into
 * startAutoScroll, and sizes the container. startAutoScroll posts AutoScrollTask on a main-looper
 * handler, and the task reposts itself after each page change. Detaching removes the task, and
 * attaching restarts it only if scrolling had begun before. Click, show and position settings are
 * passed to the adapter only while it is a ChatConfig.
 */
package com.baidu.newapp.widget.banner.singlepicture

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.viewpager2.widget.ViewPager2

import com.baidu.newapp.widget.banner.BannerIndicatorView
import com.baidu.newapp.widget.multipage.ViewPager2ContainerView

import app.support.ViewCornerHelper

import i20.ViewUtils

import p60.ChatBridge

import vm.ChatConfig
import vm.BusinessParamsBuilder

class SinglePictureBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Main-looper handler, so page changes run on the UI thread; startAutoScroll, AutoScrollTask
     * and onDetachedFromWindow all post to or clear this one handler.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val autoScrollTask = AutoScrollTask(this)
    private var container: ViewPager2ContainerView? = null
    private var viewPager: ViewPager2? = null
    private var indicatorLayout: LinearLayout? = null
    private var indicator: BannerIndicatorView? = null

    private var bannerHeight = 0
    /**
     * Set once scrolling starts and never cleared, so a view that is detached and attached again
     * resumes scrolling.
     */
    private var autoScrollStarted = false

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.single_picture_banner_view, this)

        val cornerRadius = ViewUtils.dimen(this, 2131428857)

        container = findViewById(R.id.banner_view_pager_container)
        container?.apply {
            ViewCornerHelper.setRoundedCorner(this, cornerRadius)
            // Every horizontal scroll the container reports calls startAutoScroll again, which
            // restarts the 3-second wait.
            setHorizontalScrollCallback(HorizontalScrollCallback(this@SinglePictureBannerView))
        }
        viewPager = container?.viewPager2
        viewPager?.adapter = ChatConfig()
        indicatorLayout = findViewById(R.id.linear_layout_chat)
        indicator = findViewById<BannerIndicatorView>(R.id.banner_indicators).apply {
            setIndicatorWidth(ViewUtils.dimen(this, R.dimen.feed_indicator_width))
            setIndicatorHeight(ViewUtils.dimen(this, R.dimen.feed_indicator_width))
            setIndicatorSpacing(ViewUtils.dimen(this, R.dimen.feed_indicator_width))
        }
        updateContainerSize()
    }

    class HorizontalScrollCallback(
        private val owner: SinglePictureBannerView
    ) : () -> Unit {
        override fun invoke() {
            owner.startAutoScroll()
        }
    }

    class AutoScrollTask(
        private val owner: SinglePictureBannerView
    ) : Runnable {
        override fun run() {
            owner.viewPager?.let { vp ->
                val next = (vp.currentItem + 1) % (vp.adapter?.itemCount ?: 1)
                vp.setCurrentItem(next, true)
                // The task reposts itself, so the loop runs until removeCallbacks clears it; if
                // viewPager is null the loop stops.
                owner.handler.postDelayed(this, 3000L)
            }
        }
    }

    fun startAutoScroll() {
        val count = (viewPager?.adapter as? ChatConfig)?.getDataCount() ?: 0
        // With zero or one item, the indicator background is cleared and no task is posted;
        // autoScrollStarted is left unchanged.
        if (count <= 1) {
            indicatorLayout?.background = null
            return
        }
        indicatorLayout?.background = context.getDrawable(R.drawable.chat_progress_drawable)
        // Clearing first leaves only one pending task, so repeated calls do not add extra page
        // changes.
        handler.removeCallbacks(autoScrollTask)
        handler.postDelayed(autoScrollTask, 3000L)
        autoScrollStarted = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoScrollStarted) {
            startAutoScroll()
        }
    }

    override fun onDetachedFromWindow() {
        // Ends the self-reposting loop, so no page changes are posted while the view is off the
        // window.
        handler.removeCallbacks(autoScrollTask)
        super.onDetachedFromWindow()
    }

    fun updateContainerSize() {
        // Returns early if the container or its margin params are missing; bannerHeight then keeps
        // its earlier value.
        val lp = container?.layoutParams as? ViewGroup.MarginLayoutParams ?: return

        val w = ChatBridge.getScreenWidth(context) - BusinessParamsBuilder.horizontalMargin * 2
        // Height is a fixed ratio of width: a width of 1000 px gives 1000 / 4.8974357 ≈ 204 px
        // after truncation.
        bannerHeight = (w / 4.8974357f).toInt()

        val h = bannerHeight

        lp.width = w
        lp.height = h

        lp.topMargin = BusinessParamsBuilder.verticalMargin
        lp.leftMargin = BusinessParamsBuilder.horizontalMargin
        lp.rightMargin = BusinessParamsBuilder.horizontalMargin
        lp.bottomMargin = 0

        container?.layoutParams = lp
    }

    fun getBannerViewHeight(): Int {
        // Counts verticalMargin twice around the banner; this gives only the margins until
        // updateContainerSize has set bannerHeight.
        return bannerHeight + BusinessParamsBuilder.verticalMargin * 2
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Sizes are recomputed because the screen width can change with the new configuration.
        updateContainerSize()
    }

    fun setItemClickCallback(callback: (Any?) -> Unit) {
        (viewPager?.adapter as? ChatConfig)?.setItemClickCallback(callback)
    }

    fun setItemShowCallback(callback: (Any?) -> Unit) {
        (viewPager?.adapter as? ChatConfig)?.setItemShowCallback(callback)
    }

    fun setPosition(position: Int) {
        (viewPager?.adapter as? ChatConfig)?.let { adapter ->
            adapter.position = position
        }
    }

    fun getView(): View {
        return this
    }
}
