/*
 * Renders ImageInputUiState into ImageInputView and inspects the Fresco controller and the child
 * views. sameRequest builds a reference controller for the same uri, with or without the blur
 * postprocessor, and compares the image requests, which tells a blurred load from a plain one.
 * Rendering an equal copy again leaves a hand-set width in place, so an unchanged image state is
 * not bound again. A retry click hands back the current ImageState, and an idle icon with
 * retryVisible false hides both the icon and the retry view.
 */
package com.baidu.xiaoyan.input.view.image

import android.app.Activity
import android.net.Uri
import android.util.Size
import android.view.View
import app.tip.IdleIconState
import app.tip.ImageInputUiState
import app.tip.ImageState
import app.tip.LoadingIconState
import app.tip.TipTextUiState
import com.baidu.xiaoyan.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageInputViewTest {

    private val uri = Uri.parse("file:///sdcard/picked.jpg")

    private fun sameRequest(view: SimpleDraweeView, blur: Boolean): Boolean {
        val builder = ImageRequestBuilder.newBuilderWithSource(uri)
        // The reference request has to carry a postprocessor built with the same arguments as the
        // view's for the match to hold; a request without it does not match, as the next check
        // shows.
        if (blur) builder.setPostprocessor(IterativeBoxBlurPostProcessor(2, 20))
        val expected = Fresco.newDraweeControllerBuilder().setImageRequest(builder.build()).build()
        return (view.controller as PipelineDraweeController).isSameImageRequest(expected)
    }

    @Test
    fun blurredImageRendersOnceAndRetryHandsBackTheImage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = ImageInputView(activity)
        val image = ImageState(uri, Size(120, 90), blur = true)
        val state = ImageInputUiState(image, LoadingIconState, TipTextUiState(true, "up"), retryVisible = true)
        view.render(state)
        val iv = view.findViewById<SimpleDraweeView>(R.id.ivImg)
        assertTrue(sameRequest(iv, blur = true))
        assertFalse(sameRequest(iv, blur = false))
        // The drawee width comes from the ImageState's Size, 120 here.
        assertEquals(120, iv.layoutParams.width)

        // The width is changed by hand, then a copy equal to the first state is rendered; the
        // width stays 1, so the image was not laid out again.
        iv.layoutParams.width = 1
        view.render(state.copy())
        assertEquals(1, iv.layoutParams.width)

        var retried: ImageState? = null
        // The retry callback receives the ImageState currently rendered.
        view.onRetryClick = { retried = it }
        view.findViewById<View>(R.id.tvRetry).performClick()
        assertEquals(image, retried)

        // Switching to IdleIconState with retryVisible false hides both the icon and the retry
        // view.
        view.render(state.copy(icon = IdleIconState, retryVisible = false))
        assertEquals(View.GONE, view.findViewById<View>(R.id.ivIcon).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.tvRetry).visibility)
    }
}
