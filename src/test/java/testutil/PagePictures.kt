/*
 * Call showPicturesOf once the page is set up. It marks the page's window visible through
 * dispatchAppVisibility on the decor view's parent. It then initialises Fresco with buffer memory
 * chunks, the Java transcoder and a decoder that decodes each encoded image with BitmapFactory
 * into a new bitmap, wrapped as a static closeable image.
 */
package testutil

import android.app.Activity
import android.graphics.BitmapFactory
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImageTranscoderType
import com.facebook.imagepipeline.core.MemoryChunkType
import com.facebook.imagepipeline.image.CloseableStaticBitmap
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Lets the pictures of [page] load as on a device: the window manager shows the page's window
 * (Robolectric tells a page nothing of it, so its picture views never ask for their pictures), and
 * the image pipeline decodes each picture into a new bitmap (Robolectric's bitmaps can't be decoded
 * into the pipeline's reused ones).
 */
fun showPicturesOf(page: Activity) {
    ReflectionHelpers.callInstanceMethod<Unit>(page.window.decorView.parent, "dispatchAppVisibility",
        ClassParameter.from(Boolean::class.javaPrimitiveType, true))
    Fresco.initialize(page.application, ImagePipelineConfig.newBuilder(page.application)
        .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
        .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
        .setImageDecoder { image, _, quality, _ ->
            CloseableStaticBitmap(BitmapFactory.decodeStream(image.inputStream), SimpleBitmapReleaser.getInstance(), quality, 0)
        }
        .build())
}
