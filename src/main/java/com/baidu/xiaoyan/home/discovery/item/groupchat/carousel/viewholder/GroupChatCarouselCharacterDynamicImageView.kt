/*
 * Shows one carousel character as a background image under a mask, with its name and intro,
 * inflated from its own layout at construction. Binding a character sets the text and shows or
 * hides the mask and both texts together. The background is fetched as a decoded image through the
 * Fresco pipeline. Only the latest fetch may update the drawee: it installs an auto-playing
 * controller, or on failure loads the URL directly.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.viewholder

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.player.event.CarouselItemBase
import com.baidu.xiaoyan.home.discovery.item.groupchat.bg.view.FirstFrameBgView
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.baidu.xiaoyan.R
import imageutil.ImageViewUtils

class GroupChatCarouselCharacterDynamicImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These are lazy because the children exist only after the init block inflates the layout into
     * this view.
     */
    private val firstFrameBgView: FirstFrameBgView by lazy {
        findViewById(R.id.fl_first_frame_bg_container)
    }
    private val maskView: View by lazy {
        findViewById(R.id.maskView)
    }
    private val tvName: TextView by lazy {
        findViewById(R.id.tv_character_name)
    }
    private val tvIntro: TextView by lazy {
        findViewById(R.id.tv_character_desc)
    }

    /**
     * Holds the most recent background fetch; callbacks from older fetches compare against it and
     * drop their results, so a quick rebind shows only the last URL.
     */
    private var currentBgSource: DataSource<CloseableReference<CloseableImage>>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_group_chat_carousel_character_dynamic_image, this)
    }

    val bgImageView: SimpleDraweeView
        get() {
            return firstFrameBgView.bgImageView
        }

    fun bindCharacter(character: CarouselItemBase) {
        setContentVisible(character.isVisible)
        setCharacterText(character)
    }

    fun setContentVisible(isVisible: Boolean) {
        if (isVisible) {
            maskView.visibility = View.VISIBLE
            tvName.visibility = View.VISIBLE
            tvIntro.visibility = View.VISIBLE
        } else {
            maskView.visibility = View.GONE
            tvName.visibility = View.GONE
            tvIntro.visibility = View.GONE
        }
    }

    fun setCharacterText(character: CarouselItemBase) {
        tvName.text = character.name
        tvIntro.text = character.intro
    }

    fun setBgImageUrl(bgPicUrl: String) {
        ImageViewUtils.reset(bgImageView)
        val imagePipeline = Fresco.getImagePipeline()
        val request = ImageRequest.fromUri(bgPicUrl)

        // This fetch only signals when the image is ready; the drawee then loads the same request
        // through its own controller.
        val source = imagePipeline.fetchDecodedImage(request, context)
        currentBgSource = source
        // Callbacks run immediately on the UI thread, so the drawee can be updated inside them.
        source.subscribe(object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                // Skips intermediate results that arrive before the source finishes, and results
                // from a source replaced by a later call.
                if (!source.isFinished || source !== currentBgSource) {
                    return
                }
                if (source.hasResult()) {
                    // The old controller is passed to the builder so Fresco can reuse it; a build
                    // exception is only printed.
                    try {
                        // create an animated drawee controller
                        val controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setImageRequest(request)
                            .setOldController(bgImageView.controller)
                            .build()
                        bgImageView.controller = controller
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Falls back to loading the URL into the drawee, but only for the current fetch.
            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                if (dataSource !== currentBgSource) {
                    return
                }
                this@GroupChatCarouselCharacterDynamicImageView.bgImageView.setImageURI(bgPicUrl)
            }
        }, UiThreadImmediateExecutorService.getInstance())
    }
}
