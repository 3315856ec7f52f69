package app.carousel

import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder

// Replaces the current image with a controller for an empty request.
fun SimpleDraweeView.clearImage() {
    // Uri.EMPTY loads nothing, so the view ends up without an image.
    val request = ImageRequestBuilder.newBuilderWithSource(Uri.EMPTY).build()
    val imageController = Fresco.newDraweeControllerBuilder().setImageRequest(request).build()
    controller = imageController
}
