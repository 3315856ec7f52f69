/*
 * Drives a half-screen album panel that slides over a container. attach builds the AlbumFloatView
 * and an AlbumSlideController from the config, onShow adds the view to the container, sizes the
 * container and slides the view up, and setVisible hides it, with an animated slide down when the
 * argument is true. attach must run before the other calls, because they reach floatView,
 * container and controller through null-safe calls and do nothing while these are null. Events
 * from the view come back through small private function classes that each hold the presenter, and
 * a slide-to-dismiss is passed on to the ViewListener given to setListener.
 */
package lb

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import com.baidu.newapp.album.view.AlbumFloatView
import com.baidu.newapp.album.interfaces.model.AlbumConfig
import album.model.toAlbumConfig
import kb.AlbumSlideController
import widget.PanelCallback
import widget.PanelController
import widget.ViewListener

class AlbumFloatPresenter(
    private val context: Context
) : PanelController {
    
    private var floatView: AlbumFloatView? = null
    /**
     * Computed once, on the first read of floatHeight: half the display height in pixels, so a
     * 2400 px screen gives 1200.
     */
    private val heightLazy: Lazy<Int>
    private var controller: AlbumSlideController? = null
    /**
     * Stops floatView from being added to the container twice; once true, later shows only reload
     * the view.
     */
    private var attached = false
    private var container: FrameLayout? = null
    private var callback: ViewListener? = null
    
    init {
        heightLazy = lazy(HeightCalculator(this))
    }

    /**
     * Goes straight to the current view, so a listener set before attach is dropped.
     */
    override fun setCallback(listener: PanelCallback?) {
        floatView?.setListener(listener)
    }

    override fun setVisible(visible: Boolean) {
        if (visible) {
            // Moves the view down from its resting place by the panel height; AnimationEndListener
            // then hides it and clears the selection.
            val animation = TranslateAnimation(0f, 0f,
                0f, this.floatHeight.toFloat())
            animation.duration = AlbumFloatPresenter.DURATION
            animation.setAnimationListener(AnimationEndListener(this))
            floatView?.startAnimation(animation)
        } else {
            floatView?.visibility = View.GONE
            floatView?.mAdapter?.clearSelection()
        }
    }

    override fun onShow() {
        attachView()
        // The container gets the panel height before the slide-up, so the view lays out at half
        // the screen.
        container?.layoutParams?.height = this.floatHeight
        container?.requestLayout()
        val animation = TranslateAnimation(0f, 0f,
            this.floatHeight.toFloat(), 0f)
        animation.duration = AlbumFloatPresenter.DURATION
        floatView?.startAnimation(animation)
        floatView?.onPanelShown(this.floatHeight)
    }

    override fun attach(container: FrameLayout?, config: AlbumConfig) {
        this.container = container
        floatView = AlbumFloatView(context, config = config).also {
            it.initView()
            it.setSlideToDismiss(SlideToDismissAction(this))
            it.setSlidingAction(SlidingAction(this))
            it.setSlidFullAction(SlideFullAction(this))
            it.setPermissionRequestAction(PermissionRequestAction(this))
        }
        controller = AlbumSlideController().apply { setConfig(config.toAlbumConfig()) }
    }

    override fun setListener(callback: ViewListener?) {
        this.callback = callback
    }

    /**
     * The first call adds the view to fill the container and brings the container to the front;
     * later calls reload the existing view. In both cases the selection is cleared, then either a
     * permission request or a media load follows.
     */
    fun attachView() {
        if (!attached) {
            attached = true
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            container?.addView(floatView, params)
            floatView?.mAdapter?.updateColumnWidth()
            container?.bringToFront()
        } else {
            floatView?.reload()
        }
        floatView?.mAdapter?.clearSelection()
        // refresh receives whether the controller says a permission request is needed: true asks
        // for permission, false loads media at once.
        refresh(controller?.shouldRequestPermission(context) == true)
    }

    fun refresh(permissionGranted: Boolean) {
        if (permissionGranted) {
            // Granting loads media; denial reloads the view.
            controller?.requestPermission(
                context,
                OnPermissionGranted(this),
                OnPermissionDenied(this)
            )
        } else {
            floatView?.loadMedia()
        }
    }
    
    // Private helper classes
    private class HeightCalculator(private val presenter: AlbumFloatPresenter) : Function0<Int> {
        /**
         * Integer division truncates, so 2401 / 2 gives 1200.
         */
        override fun invoke(): Int = presenter.context.resources.displayMetrics.heightPixels / 2
    }
    
    private class AnimationEndListener(private val presenter: AlbumFloatPresenter) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            presenter.floatView?.visibility = View.GONE
            presenter.floatView?.mAdapter?.clearSelection()
        }
        override fun onAnimationRepeat(animation: Animation?) {}
    }
    
    private class SlideToDismissAction(private val presenter: AlbumFloatPresenter) : Function0<Unit> {
        override fun invoke() {
            presenter.callback?.onDismiss()
        }
    }
    
    private class SlidingAction(private val presenter: AlbumFloatPresenter) : Function0<Unit> {
        /**
         * Registered with the view but takes no action.
         */
        override fun invoke() {}
    }
    
    private class SlideFullAction(private val presenter: AlbumFloatPresenter) : Function0<Unit> {
        /**
         * Registered with the view but takes no action.
         */
        override fun invoke() {}
    }
    
    private class PermissionRequestAction(private val presenter: AlbumFloatPresenter) : Function0<Unit> {
        /**
         * Makes the same permission request as refresh(true), with the same granted and denied
         * outcomes.
         */
        override fun invoke() {
            presenter.controller?.requestPermission(
                presenter.context,
                OnPermissionGranted(presenter),
                OnPermissionDenied(presenter)
            )
        }
    }
    
    private class OnPermissionGranted(private val presenter: AlbumFloatPresenter) : Function0<Unit> {
        override fun invoke() {
            presenter.floatView?.loadMedia()
        }
    }
    
    private class OnPermissionDenied(private val presenter: AlbumFloatPresenter) : Function0<Unit> {
        override fun invoke() {
            presenter.floatView?.reload()
        }
    }
    
    companion object {
        private const val DURATION = 300L
    }

    /**
     * The first read runs HeightCalculator, and the value then stays fixed for the presenter's
     * lifetime even if the display metrics change.
     */
    val floatHeight: Int
        get() = heightLazy.value
}
