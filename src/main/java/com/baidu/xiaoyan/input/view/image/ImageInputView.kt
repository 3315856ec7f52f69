/*
 * Shows an image-input preview card made of an inflated layout with the picture, a status icon,
 * tip text, a retry label and a close button. Callers pass a whole ImageInputUiState to render,
 * which skips identical states and sends each part to its own render method. Each of those methods
 * leaves its views alone when its part matches the stored state. The stored state also supplies
 * the image for root and retry clicks, which are forwarded to the callback properties.
 */
package com.baidu.xiaoyan.input.view.image

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import viewclip.ViewBinder
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import viewext.ViewUtils
import app.tip.BaseTipState
import app.tip.IdleIconState
import app.tip.ImageInputUiState
import app.tip.ImageState
import app.tip.LoadingIconState
import app.tip.StaticIconState
import app.tip.TipTextUiState
import com.baidu.xiaoyan.R

class ImageInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * Null until the first render; every render method compares against it, and the click handlers
     * read their payloads from it.
     */
    private var lastUiState: ImageInputUiState? = null
    /**
     * The callbacks start as no-ops, so clicks before the owner assigns them do nothing.
     */
    var onCloseClick: () -> Unit = {}
    var onRetryClick: (ImageState) -> Unit = {}
    var onRootClick: (Uri) -> Unit = {}

    /**
     * These lookups are lazy and must not run before init inflates the layout into this view.
     */
    private val ivClose: ImageView by lazy {
        findViewById<ImageView>(R.id.ivClose).apply {
            ViewBinder.bind(this, context.resources.getDimensionPixelSize(R.dimen.text_size_s))
        }
    }

    private val ivImg: SimpleDraweeView by lazy {
        findViewById(R.id.ivImg)
    }
    private val ivIcon: ImageView by lazy {
        findViewById(R.id.ivIcon)
    }
    private val tvTip: TextView by lazy {
        findViewById(R.id.tvTip)
    }
    private val tvRetry: TextView by lazy {
        findViewById(R.id.tvRetry)
    }

    init {
        // Inflation must happen before bindListeners, because that method reads the lazy ivClose
        // and tvRetry.
        inflate(context, R.layout.image_input_view, this)
        bindListeners()
    }

    fun bindListeners() {
        ViewBinder.bind(this, ViewUtils.resolve(this, R.dimen.image_input_radius))
        setOnClickListener { dispatchRootClick() }
        ivClose.setOnClickListener { dispatchCloseClick() }
        tvRetry.setOnClickListener {
            // A retry tap is ignored until some state has been rendered.
            lastUiState?.image?.let {
                dispatchRetryClick(it)
            }
        }
    }

    fun renderIcon(icon: BaseTipState) {
        // Returning early here keeps a running loading animation from restarting when only other
        // parts of the state change.
        if (lastUiState?.icon == icon) return
        ivIcon.isVisible = icon.visible
        ivIcon.setImageResource(icon.resId)
        when (icon) {
            is LoadingIconState -> {
                val anim = AnimationUtils.loadAnimation(context, R.anim.anim_tip_loading)
                ivIcon.startAnimation(anim)
            }

            is StaticIconState -> {
                ivIcon.clearAnimation()
            }

            is IdleIconState -> {
                ivIcon.clearAnimation()
            }
        }
    }

    fun renderImage(image: ImageState) {
        if (lastUiState?.image == image) return
        ivImg.layoutParams.height = image.size.height
        ivImg.layoutParams.width = image.size.width
        requestLayout()

        // The blur uses Fresco's box blur with 2 iterations and a radius of 20; both branches load
        // the same uri.
        if (image.blur) {
            val request = ImageRequestBuilder.newBuilderWithSource(image.uri)
                .setPostprocessor(IterativeBoxBlurPostProcessor(2, 20))
                .build()
            ivImg.setImageRequest(request)
        } else {
            val request = ImageRequestBuilder.newBuilderWithSource(image.uri)
                .build()
            ivImg.setImageRequest(request)
        }
    }

    fun renderRetry(retryVisible: Boolean) {
        if (lastUiState?.retryVisible == retryVisible) return
        tvRetry.isVisible = retryVisible
    }

    fun renderTip(tip: TipTextUiState) {
        if (lastUiState?.tip == tip) return
        tvTip.isVisible = tip.isShow
        tvTip.text = tip.text
    }

    fun render(uiState: ImageInputUiState) {
        // lastUiState is assigned only after all four parts run, because assigning it first would
        // make every part look unchanged and skip it.
        if (lastUiState == uiState) return
        renderImage(uiState.image)
        renderIcon(uiState.icon)
        renderTip(uiState.tip)
        renderRetry(uiState.retryVisible)
        lastUiState = uiState
    }

    private fun dispatchRootClick() {
        // Before any render there is no image, so Uri.EMPTY is sent.
        onRootClick(lastUiState?.image?.uri ?: Uri.EMPTY)
    }

    private fun dispatchCloseClick() {
        onCloseClick()
    }

    private fun dispatchRetryClick(state: ImageState) {
        onRetryClick(state)
    }

    companion object
}
