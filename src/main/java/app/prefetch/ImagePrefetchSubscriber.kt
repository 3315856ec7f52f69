/*
 * When the subscribed data source delivers a result, asks Fresco's image pipeline to prefetch the
 * request given at construction into the bitmap cache, ignoring the delivered data.
 */
package app.prefetch

import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest

class ImagePrefetchSubscriber(private val request: ImageRequest) : BaseDataSubscriber<Any?>() {
    override fun onNewResultImpl(dataSource: DataSource<Any?>) {
        val imagePipeline = Fresco.getImagePipeline()
        imagePipeline.prefetchToBitmapCache(request, null)
    }

    /**
     * Failures are dropped without logging or retry.
     */
    override fun onFailureImpl(dataSource: DataSource<Any?>) {}
}
