/*
 * Builds Fresco requests with an iterative box-blur postprocessor, imported under the alias
 * ResizePostprocessor, and binds them to drawee views. loadImage binds a
 * RetainingDataSourceSupplier to the view and returns it; passing that supplier to prefetchImage
 * later swaps in a new request, so the bound view shows the new image without a new controller.
 */
package app.image

import android.net.Uri
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor as ResizePostprocessor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.RetainingDataSourceSupplier
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder

object FrescoImageLoader {

    fun prefetchImage(
        datasourceSupplier: RetainingDataSourceSupplier<CloseableReference<CloseableImage>>,
        url: String?,
        resizeWidth: Int,
        resizeHeight: Int
    ) {
        val requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        // The resize postprocessor is only applied when a positive height is given
        if (resizeHeight > 0) {
            requestBuilder.setPostprocessor(ResizePostprocessor(resizeWidth, resizeHeight))
        }
        val request = requestBuilder.build()
        // FULL_FETCH lets the pipeline go beyond its caches to fetch the image; the null caller
        // context means none is attached to the request.
        val datasource = Fresco.getImagePipeline().getDataSourceSupplier(request, null, ImageRequest.RequestLevel.FULL_FETCH)
        // Replacing the inner supplier, rather than building a controller, makes any controller
        // already bound to datasourceSupplier pick up this request.
        datasourceSupplier.replaceSupplier(datasource)
    }

    fun loadResizedImage(view: SimpleDraweeView, uri: String?, width: Int, height: Int) {
        try {
            val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setPostprocessor(ResizePostprocessor(width, height)).build()
            val controller = Fresco.newDraweeControllerBuilder()
                .setOldController(view.controller)
                .setImageRequest(request)
                .build()
            view.controller = controller
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadImage(
        view: SimpleDraweeView,
        uri: String?,
        width: Int,
        height: Int,
        listener: ControllerListener<Any?>?
    ): RetainingDataSourceSupplier<CloseableReference<CloseableImage>>? {
        try {
            val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setPostprocessor(ResizePostprocessor(width, height)).build()
            val builder = Fresco.newDraweeControllerBuilder()
            if (listener != null) {
                builder.setControllerListener(listener)
            }
            // The supplier is bound to the controller before it has a source; replaceSupplier
            // below fills it, and the caller keeps it for later prefetchImage calls.
            val datasourceSupplier = RetainingDataSourceSupplier<CloseableReference<CloseableImage>>()
            builder.setDataSourceSupplier(datasourceSupplier)
            view.controller = builder.build()
            val datasource = Fresco.getImagePipeline().getDataSourceSupplier(request, null, ImageRequest.RequestLevel.FULL_FETCH)
            datasourceSupplier.replaceSupplier(datasource)
            return datasourceSupplier
        } catch (e: Exception) {
            e.printStackTrace()
            // Null tells the caller that no supplier was bound, so there is nothing to pass to
            // prefetchImage.
            return null
        }
    }
}
