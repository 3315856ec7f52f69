/*
 * Shows a remote image in a container view that a lifecycle host can embed. The host takes the
 * ConstraintLayout from getView and calls loadImage with a URI. loadImage adds one lazily created
 * drawee view to that layout, sized by any params set earlier or else stretched over the parent.
 * It then swaps in a Fresco controller for the URI, whose listener runs the optional callback once
 * the final image is set.
 */
package com.baidu.xiaoyan.chat.landing.bg

import android.content.Context
import android.graphics.drawable.Animatable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.lifecycle.LifecycleCallbacks
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import viewext.safeAddView

class ChatLandingBgImgControllerImpl(private val context: Context) : LifecycleCallbacks {

    /**
     * Created on first use with center-crop scaling and no fade, so a new image replaces the old
     * one at once; only loadImage adds it to rootLayout.
     */
    private val backupImageView: SimpleDraweeView by lazy {
        SimpleDraweeView(context).apply {
            hierarchy?.apply {
                setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                setFadeDuration(0)
            }
        }
    }

    /**
     * Both getView and getLayout return this container, which stays empty until the first
     * loadImage.
     */
    private val rootLayout by lazy { ConstraintLayout(context) }

    // Size 0 lets the parent constraints stretch the view over the whole layout
    private fun createLayoutParams() =
        ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        ).apply {
            bottomToBottom = ConstraintSet.PARENT_ID
            leftToLeft = ConstraintSet.PARENT_ID
            rightToRight = ConstraintSet.PARENT_ID
            topToTop = ConstraintSet.PARENT_ID
        }

    override fun getView(): View {
        return getLayout()
    }

    fun getLayout(): ConstraintLayout {
        return rootLayout
    }

    private fun getImageView() = backupImageView

    override fun loadImage(uri: String, callback: (() -> Unit)?) {
        // Params from an earlier setImageLayoutParams win; a view with none gets the full-parent
        // params.
        val lp =
            if (getImageView().layoutParams != null) getImageView().layoutParams else createLayoutParams()

        getLayout().safeAddView(getImageView(), layoutParams = lp)
        // Passing the current controller as the old one lets Fresco reuse it for this view on
        // later loads.
        getImageView().controller = Fresco.newDraweeControllerBuilder()
            .setControllerListener(FinalImageListener(callback))
            .setOldController(backupImageView.controller)
            .setUri(uri)
            .build()
    }

    /**
     * Call before loadImage to control how the image view is placed in the layout.
     */
    override fun setImageLayoutParams(itemLayoutParams: ConstraintLayout.LayoutParams) {
        getImageView().layoutParams = itemLayoutParams
    }

    private class FinalImageListener(private val callback: (() -> Unit)? = null) :
        BaseControllerListener<ImageInfo>() {

        /**
         * Only the final image triggers the callback; onFailure is not overridden, so a failed
         * load never calls it.
         */
        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            notifyFinalImage(id, imageInfo, animatable)
        }

        private fun notifyFinalImage(
            id: String?,
            imageInfo: ImageInfo?,
            animatable: Animatable?
        ) {
            super.onFinalImageSet(id, imageInfo, animatable)
            callback?.invoke()
        }
    }

    override fun onDestroy() {
    }

    override fun onCreate() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    @get:JvmName("lazyImageView")
    private val imageView by lazy {
        SimpleDraweeView(context).apply {
            hierarchy?.apply {
                setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                setFadeDuration(0)
            }
        }
    }

}
