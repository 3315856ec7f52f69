/*
 * Animator and runnable callbacks for the album panel, each handing its work to a static AlbumView
 * function with the view it was built for. The slide listeners run on every animation frame. The
 * runnables run once, after the spring-back and after layout.
 */
package fc

import android.animation.ValueAnimator
import com.baidu.newapp.album.view.AlbumView

/** The panel's slide down: each frame moves its content (AlbumView.onCollapseAnimUpdate). */
class SlideCloseUpdateListener(private val animator: ValueAnimator, private val view: AlbumView) : ValueAnimator.AnimatorUpdateListener {
    /**
     * Passes on both the animator given at construction and the one reporting the frame.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) = AlbumView.onCollapseAnimUpdate(animator, view, animation)
}

/** The panel's slide up to full height: each frame moves its content (AlbumView.onExpandAnimUpdate). */
class SlideOpenUpdateListener(private val animator: ValueAnimator, private val view: AlbumView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) = AlbumView.onExpandAnimUpdate(animator, view, animation)
}

/** The panel sprang back: its drag is cleared (AlbumView.resetRootTranslation). */
class CloseAnimEndAction(private val view: AlbumView) : Runnable {
    override fun run() = AlbumView.resetRootTranslation(view)
}

/** The panel was laid out: where its top stands on the screen is kept (AlbumView.computeInitTop). */
class ShowAlbumRunnable(private val view: AlbumView) : Runnable {
    override fun run() = AlbumView.computeInitTop(view)
}
