/*
 * Swaps character images with a cross-fade by alternating between two full-size SimpleDraweeView
 * children stacked in the frame. showCharacter drops null or repeated URLs and picks the next view
 * in turn, recording the one shown before as previous. loadImage then gives the chosen view a
 * Fresco controller carrying a FadeListener. When that image's final frame is set, the listener
 * animates the new view toward full alpha and the previous view toward zero over 300 ms.
 * currentView, previousView and currentUrl persist between calls, so each call depends on the one
 * before it.
 */
package com.baidu.xiaoyan.group.landing.presenter

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Animatable
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder

class ChatGroupCharacterSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var firstView = SimpleDraweeView(context)
    private var secondView: SimpleDraweeView

    init {
        var layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        firstView = SimpleDraweeView(context)
        addView(firstView, layoutParams)

        // Added last, so the frame draws it on top of firstView.
        secondView = SimpleDraweeView(context)
        addView(secondView, layoutParams)
    }

    class FadeListener(
        private val targetView: SimpleDraweeView,
        private val otherView: SimpleDraweeView?
    ) : BaseControllerListener<ImageInfo>() {
        /**
         * Fires only once Fresco has set the final image, so the cross-fade waits for decoding
         * rather than for the request.
         */
        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            fadeIn(id, imageInfo, animatable)
        }

        fun fadeIn(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            // Starting alphas are captured once; e.g. a target at 0.4 reaches 0.7 at progress 0.5
            // and 1 at the end, while another view at 1 drops to 0.
            val alpha = targetView.alpha
            val aAlpha = otherView?.alpha
            val anim = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 300
                // Fade the new image in from its current alpha while fading the other one out
                addUpdateListener { animator ->
                    val progress = animator.animatedValue as Float
                    targetView.alpha = alpha + (1f - alpha) * progress
                    // On the very first load there is no other view, so only the target is
                    // animated.
                    otherView?.alpha = (aAlpha ?: 0f) * (1f - progress)
                }
            }
            anim.start()
        }
    }

    //当前子view
    private var currentView: SimpleDraweeView? = null
    //上一个子view
    private var previousView: SimpleDraweeView? = null

    private var currentUrl: String? = null

    fun loadImage(
        currentView: SimpleDraweeView?,
        previousView: SimpleDraweeView?,
        url: String?
    ) {
        // A null view means nothing is loaded and no listener is attached.
        val targetView = currentView ?: return
        val imageListener = FadeListener(targetView, previousView)
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build()
        val controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(imageRequest) as PipelineDraweeControllerBuilder

        // The listener has to be on the builder before build() so the controller it produces
        // reports onFinalImageSet.
        controller.setControllerListener(imageListener)
        targetView.controller = controller.build()
    }

    /** The group presenter's name for [showCharacter]. */
    fun switchCharacter(url: String?) = showCharacter(url)

    fun showCharacter(url: String?) {
        if (null == url)
            return
        // Repeating the current URL does nothing, so the same image never fades against itself.
        if (currentUrl == url) {
            return
        }
        currentUrl = url

        // The first call uses firstView with no previous view; later calls alternate between the
        // two views, each time marking the outgoing one as previous.
        if (null == currentView) {
            currentView = firstView
        } else if (currentView == firstView) {
            previousView = firstView
            currentView = secondView
        } else if (currentView == secondView) {
            previousView = secondView
            currentView = firstView
        }
        loadImage(currentView, previousView, url)
    }
}
