/*
 * Builds the picture page in code: the picture, a crop frame with a shade around it, and a moving
 * light band. The crop and flash switches are plain fields that may be set before or after the
 * view exists. applyCrop and applyFlash act only on the current views and are run again in
 * onCreateView, so a switch set early still takes effect. onDestroyView stops the animation and
 * drops the views but keeps the switches.
 */
package com.baidu.newapp.photo.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Region
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.wantalk.xiaoyan.R

/**
 * The editor's picture page: the picture with its crop frame (shown while cropping, the space
 * outside it shaded by the page's mask) and a scanning light that runs while the picture is being
 * identified. The user's first touch of the picture is the page's first action.
 */
class PhotoFragment : Fragment() {

    /**
     * Called at most once per fragment instance, on the first press on the picture.
     */
    var firstActionListener: (() -> Unit)? = null

    private var uri: Uri? = null
    private var cropEnabled = true
    private var flashEnabled = false
    private var firstActionDone = false

    private var photoView: SimpleDraweeView? = null
    private var cropFrame: View? = null
    private var flashView: View? = null
    private var flashAnim: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The untyped getParcelable is deprecated on newer Android, hence the suppression; the URI
        // comes from the arguments set by newInstance.
        @Suppress("DEPRECATION")
        uri = arguments?.getParcelable(KEY_URI)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = FrameLayout(context)
        val photo = SimpleDraweeView(context).apply {
            hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
            setImageURI(uri, null)
            // Returns false so the press still reaches the picture view. firstActionDone is not
            // reset when the view is rebuilt, so a later view does not fire the listener again.
            setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN && !firstActionDone) {
                    firstActionDone = true
                    firstActionListener?.invoke()
                }
                false
            }
        }
        root.addView(photo, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // This is 24 dp. At density 2 it is 48 px, which puts the frame 48 px in from each side,
        // 144 px from the top and 240 px from the bottom.
        val frameMargin = (24 * resources.displayMetrics.density).toInt()
        val shade = object : View(context) {
            override fun onDraw(canvas: Canvas) {
                // DIFFERENCE clips away the frame's rectangle, which uses the same m, 3m, m, 5m
                // insets as the frame below, so the black fill lands only around it.
                @Suppress("DEPRECATION")
                canvas.clipRect(frameMargin.toFloat(), frameMargin * 3f, (width - frameMargin).toFloat(), (height - frameMargin * 5).toFloat(), Region.Op.DIFFERENCE)
                canvas.drawColor(0xFF000000.toInt())
            }
        }.apply {
            // A mask of 1 gives alpha 0.5; with no mask argument the shade is invisible.
            alpha = (arguments?.getFloat(KEY_MASK) ?: 0f) * 0.5f
        }
        // The shade and the frame share one container, so applyCrop shows or hides both together.
        val frame = FrameLayout(context).apply {
            addView(shade, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(View(context).apply { setBackgroundResource(R.drawable.qp_crop_frame) },
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    setMargins(frameMargin, frameMargin * 3, frameMargin, frameMargin * 5)
                })
        }
        root.addView(frame, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val flash = View(context).apply { setBackgroundColor(0x66FFFFFF) }
        // A band frameMargin tall, pinned to the top and moved down by the animator.
        root.addView(flash, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, frameMargin, Gravity.TOP))
        photoView = photo
        cropFrame = frame
        flashView = flash
        // Applies switches that were set before the view existed.
        applyCrop()
        applyFlash()
        return root
    }

    override fun onDestroyView() {
        // The animator repeats forever, so it is cancelled here to stop it driving a view that is
        // going away.
        flashAnim?.cancel()
        flashAnim = null
        photoView = null
        cropFrame = null
        flashView = null
        super.onDestroyView()
    }

    /** Shows or hides the crop frame. */
    fun setCropEnabled(enabled: Boolean) {
        cropEnabled = enabled
        applyCrop()
    }

    /** Starts or stops the scanning light. */
    fun setFlashEnabled(enabled: Boolean) {
        flashEnabled = enabled
        applyFlash()
    }

    fun isFlashEnabled(): Boolean = flashEnabled

    fun isCropEnabled(): Boolean = cropEnabled

    /** The picture the page shows. */
    fun currentUri(): Uri? = uri

    private fun applyCrop() {
        cropFrame?.visibility = if (cropEnabled) View.VISIBLE else View.GONE
    }

    private fun applyFlash() {
        // Without a view only the flag is kept, and onCreateView applies it later.
        val flash = flashView ?: return
        // Any running animation is cancelled first, so turning the light on twice never leaves two
        // animators running.
        flashAnim?.cancel()
        flashAnim = null
        if (flashEnabled) {
            flash.visibility = View.VISIBLE
            // Slides from the top to the full screen height in 1.5 s, then starts again from the
            // top, forever.
            flashAnim = ObjectAnimator.ofFloat(flash, View.TRANSLATION_Y, 0f, resources.displayMetrics.heightPixels.toFloat()).apply {
                duration = 1500L
                repeatCount = ValueAnimator.INFINITE
                start()
            }
        } else {
            flash.visibility = View.GONE
        }
    }

    companion object {
        private const val KEY_URI = "uri"
        private const val KEY_MASK = "mask"

        @JvmStatic
        fun newInstance(uri: Uri?, mask: Float): PhotoFragment = PhotoFragment().apply {
            // Kept in the arguments so a rebuilt fragment gets them back.
            arguments = Bundle().apply {
                putParcelable(KEY_URI, uri)
                putFloat(KEY_MASK, mask)
            }
        }
    }
}
