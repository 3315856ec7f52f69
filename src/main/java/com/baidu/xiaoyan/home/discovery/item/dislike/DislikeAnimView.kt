/*
 * Plays a one-shot dislike overlay: show() makes the view visible, starts a PAG animation loaded
 * from assets and fades the whole view in and back out. hide() stops both, and only if the view is
 * visible. When the PAG listener reports the animation's end, it calls dismiss, which the owner
 * sets.
 */
package com.baidu.xiaoyan.home.discovery.item.dislike

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.baidu.xiaoyan.R
import org.libpag.PAGFile
import org.libpag.PAGImageView

class DislikeAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
    Invoked after the dislike animation finishes.
     */
    var dismiss: () -> Unit = {}

    /**
     * Lazy, so the animator is only built on the first show() or hide() call.
     */
    private val maskAnim by lazy {
        maskAnimator()
    }

    /**
     * Lazy, so findViewById runs only after init has inflated the layout that holds this view.
     */
    private val pagImage by lazy {
        pagImageViews(context)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_dislike_anim,this)
        // Passing null still makes the view clickable, so taps land on the overlay instead of the
        // views beneath it.
        setOnClickListener(null)
    }

    fun show() {
        visibility = View.VISIBLE
        pagImage.play()
        maskAnim.start()
    }

    fun hide() {
        // This check makes repeated hide() calls do nothing.
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
            pagImage.pause()
            maskAnim.cancel()
        }
    }



    /**
     * Alpha goes 0 to 0.5 in 500 ms, then 0.5 back to 0 in 500 ms, so 1000 ms in all. Afterwards
     * the view is still VISIBLE but fully transparent.
     */
    private fun maskAnimator() : AnimatorSet {
        val alphaShow = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 0.5f)
        alphaShow.apply {
            duration = 500
        }
        val alphaDisplay = ObjectAnimator.ofFloat(this, View.ALPHA, 0.5f, 0f)
        alphaDisplay.apply {
            duration = 500
        }
        return AnimatorSet().apply {
            playSequentially(alphaShow, alphaDisplay)
        }
    }

    private fun pagImageViews(context: Context): PAGImageView {
        val pagImage = findViewById<PAGImageView>(R.id.pb_discrete_anim_view)
        val pagFile = PAGFile.Load(context.assets, "pag/dislike.pag")
        pagImage.setComposition(pagFile)
        pagImage.addListener(object : PAGImageView.PAGImageViewListener {

            override fun onAnimationStart(view: PAGImageView?) {
                //Nothing
            }

            override fun onAnimationEnd(view: PAGImageView?) {
                // dismiss is read when the callback runs, so a value set after the first show()
                // still takes effect.
                dismiss()
            }

            override fun onAnimationCancel(view: PAGImageView?) {
                //Nothing
            }

            override fun onAnimationRepeat(view: PAGImageView?) {
                //Nothing
            }

            override fun onAnimationUpdate(view: PAGImageView?) {
                //Nothing
            }
        })
        return pagImage
    }
}
