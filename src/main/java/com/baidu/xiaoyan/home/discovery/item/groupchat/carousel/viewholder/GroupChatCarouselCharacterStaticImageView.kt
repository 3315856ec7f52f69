/*
 * Shows a character background image loaded through Fresco, using the drawee view inside an
 * inflated FirstFrameBgView. setBgImageUrl resets that drawee, records the URL as current and
 * starts a decoded-image fetch whose callbacks run on the UI thread. BgImageSubscriber changes the
 * view only while its own URL is still the current one. On success it hands the same request to a
 * drawee controller with animation autoplay turned on. On failure it sets the URI on the drawee
 * directly.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.viewholder

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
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

class GroupChatCarouselCharacterStaticImageView : FrameLayout {
    /**
     * Resolved on first access through FirstFrameBgFinder. The constructor has already inflated
     * the layout, so the lookup finds the child whenever a member first uses it.
     */
    private val firstFrameBgView by lazy(FirstFrameBgFinder(this))

    val bgImageView: SimpleDraweeView
        get() = firstFrameBgView.bgImageView

    /**
     * The latest requested URL. Subscribers compare their own URL against it so that a slower,
     * earlier fetch cannot replace a newer image. For example, after setting A and then B, a late
     * result for A sees B here and is dropped.
     */
    private var currentBgPicUrl: String? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // attachToRoot is true, so the inflated children are added directly under this
        // FrameLayout.
        LayoutInflater.from(context)
            .inflate(R.layout.view_group_chat_carousel_character_static_image, this, true)
    }

    fun setBgImageUrl(bgPicUrl: String) {
        // 先恢复
        ImageViewUtils.reset(bgImageView)
        currentBgPicUrl = bgPicUrl

        val request = ImageRequest.fromUri(bgPicUrl)
        Fresco.getImagePipeline().apply {
            fetchDecodedImage(request, context).apply {
                // The callbacks run at once on the main thread, which the view updates made inside
                // the subscriber require.
                subscribe(
                    BgImageSubscriber(
                        this@apply,
                        request,
                        this@GroupChatCarouselCharacterStaticImageView,
                        bgPicUrl
                    ),
                    UiThreadImmediateExecutorService.getInstance()
                )
            }
        }
    }

    private class BgImageSubscriber(
        private val dataSource: DataSource<CloseableReference<CloseableImage>>,
        private val request: ImageRequest?,
        private val view: GroupChatCarouselCharacterStaticImageView,
        private val url: String
    ) : BaseBitmapDataSubscriber() {
        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
            // A failure for an older URL is ignored. For the current URL, the drawee is given the
            // URI so it starts its own load.
            if (view.currentBgPicUrl != url) return
            view.bgImageView.setImageURI(url)
        }

        override fun onNewResultImpl(bitmap: Bitmap?) {
            // Results that arrive before the data source finishes are skipped, so only the final
            // result can update the view.
            if (!dataSource.isFinished) return

            if (dataSource.hasResult() && view.currentBgPicUrl == url) {
                try {
                    // The decoded bitmap is not set directly. Instead, the same request goes to a
                    // new controller, and setOldController passes in the drawee's existing
                    // controller.
                    @Suppress("DEPRECATION")
                    val gifDraweeController =
                        Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)
                            .setImageRequest(request).setOldController(view.bgImageView.controller)
                            .build()

                    @Suppress("DEPRECATION")
                    (view.bgImageView as SimpleDraweeView).controller = gifDraweeController
                } catch (e: Exception) {
                    // An exception here only prints a stack trace, and the view keeps whatever it
                    // showed before.
                    e.printStackTrace()
                }
            }
        }
    }

    private class FirstFrameBgFinder(private val view: GroupChatCarouselCharacterStaticImageView) :
        () -> FirstFrameBgView {
        /**
         * Used as the lazy initializer, so this child lookup runs once, on first use of
         * firstFrameBgView.
         */
        override fun invoke() = view.findViewById<FirstFrameBgView>(R.id.first_frame_bg_view)
    }
}
