/*
 * awaitImageLoad creates this listener with its continuation, the controller it registers on, and
 * a reference cell that holds this same listener. The terminal callbacks end the wait and detach
 * the listener; the intermediate, submit and release callbacks do nothing.
 */
package app.image

import android.graphics.drawable.Animatable
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the continuation with whether the image loaded, then unregisters itself from the controller.
 */
class ImageLoadContinuationListener(
    private val continuation: CancellableContinuation<Boolean>,
    private val listenerRef: Ref.ObjectRef<ControllerListener<ImageInfo>?>,
    private val controller: AbstractDraweeController<*, *>
) : ControllerListener<ImageInfo> {

    override fun onSubmit(id: String?, callerContext: Any?) {
    }

    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        // The isActive check skips a continuation that was already cancelled or resumed, because
        // resuming it a second time would throw.
        if (continuation.isActive) {
            continuation.resume(true)
        }
        // The listener is read from listenerRef, which the caller fills after construction; the
        // unchecked cast only supplies the ImageInfo type that removeControllerListener needs.
        listenerRef.element?.let {
            (controller as AbstractDraweeController<*, ImageInfo>).removeControllerListener(it)
        }
    }

    override fun onFailure(id: String?, throwable: Throwable?) {
        if (continuation.isActive) {
            continuation.resume(false)
        }
        listenerRef.element?.let {
            (controller as AbstractDraweeController<*, ImageInfo>).removeControllerListener(it)
        }
    }

    override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
    }

    override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {
    }

    override fun onRelease(id: String?) {
    }
}
