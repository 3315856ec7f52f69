/*
 * Points a SimpleDraweeView at a Fresco controller. The suspending loader hands its continuation
 * to ImageLoadContinuationListener, which resumes it on the final image or on a failure. The plain
 * loader returns at once.
 */
package app.image

import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.suspendCancellableCoroutine

fun SimpleDraweeView.resetHierarchyFade() {
    // A fresh builder replaces the whole hierarchy, so settings from the previous one are not
    // carried over; only the fade duration is set, to 0.
    hierarchy = GenericDraweeHierarchyBuilder(resources)
        .setFadeDuration(0)
        .build()
}

/**
 * Loads the image and suspends until it is set or has failed; returns false for a null or blank uri.
 */
suspend fun SimpleDraweeView.awaitImageLoad(uri: String?) = suspendCancellableCoroutine<Boolean> { continuation ->
    if (uri == null || uri.isBlank()) {
        if (continuation.isActive) {
            continuation.resume(false)
        }
        return@suspendCancellableCoroutine
    }

    val controller = Fresco.newDraweeControllerBuilder()
        .setUri(Uri.parse(uri))
        .build()
    // The cell is filled after the listener exists, so the listener can later remove itself from
    // the controller through it.
    val listenerRef = Ref.ObjectRef<ControllerListener<ImageInfo>?>()
    val listener = ImageLoadContinuationListener(continuation, listenerRef, controller)
    listenerRef.element = listener
    controller.addControllerListener(listener)
    setController(controller)
}

fun SimpleDraweeView.loadImage(uri: String?) {
    if (uri == null) return
    // runCatching discards any exception; a failed parse or build leaves the current controller in
    // place.
    runCatching {
        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri)).build()
        val controller = Fresco.newDraweeControllerBuilder()
            .setOldController(this.controller)
            .setImageRequest(request)
            .build()
        this.controller = controller
    }
}
