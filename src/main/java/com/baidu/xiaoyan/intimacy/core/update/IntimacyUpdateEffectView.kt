/*
 * Plays a PAG animation file that fills the width of a constraint layout and reports when the
 * animation ends. playEffect detaches the previous end listener, then attaches a new one and loads
 * and starts the new composition. Only the latest callback is ever attached. stopEffect detaches
 * the listener and pauses playback, so a stopped effect no longer invokes its callback.
 */
package com.baidu.xiaoyan.intimacy.core.update

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import org.libpag.PAGFile
import org.libpag.PAGImageView
import org.libpag.PAGImageView.PAGImageViewListener

class IntimacyUpdateEffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val pagView by lazy {
        PAGImageView(context)
    }

    private var listener: PAGImageViewListener? = null

    init {
        // With width 0 and left and right tied to the parent, the view stretches to the parent's
        // width. The height wraps its content and is centred vertically.
        addView(
            pagView,
            LayoutParams(0, LayoutParams.WRAP_CONTENT).also {
                it.leftToLeft = LayoutParams.PARENT_ID
                it.rightToRight = LayoutParams.PARENT_ID
                it.topToTop = LayoutParams.PARENT_ID
                it.bottomToBottom = LayoutParams.PARENT_ID
            }
        )
    }

    fun playEffect(path: String, callback: (() -> Unit)?) {
        // Without this removal, an earlier effect's callback would also fire when the new
        // animation ends.
        listener?.let {
            pagView.removeListener(it)
        }
        listener = object : PAGImageViewListener {
            override fun onAnimationEnd(view: PAGImageView?) {
                callback?.invoke()
            }

            override fun onAnimationStart(view: PAGImageView?) {
            }

            override fun onAnimationCancel(view: PAGImageView?) {
            }

            override fun onAnimationRepeat(view: PAGImageView?) {
            }

            override fun onAnimationUpdate(view: PAGImageView?) {
            }
        }
        pagView.addListener(listener)
        pagView.setComposition(PAGFile.Load(path))
        pagView.play()
    }

    fun stopEffect() {
        listener?.let {
            pagView.removeListener(it)
        }
        // Pause is called only while an animation is playing.
        if (pagView.isPlaying) {
            pagView.pause()
        }
    }
}
