/*
 * Shows a banner near the top of a parent FrameLayout that slides and fades in and hides itself
 * after autoHideDelay. Subclasses supply layoutId, onContentInflated and dismissAction, and
 * construction inflates that layout into rootLayout. show attaches the view, binds skin updates
 * and posts the auto-hide; both hide paths cancel that post, detach the view and unbind.
 */
package app.banner

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.view.GestureDetectorCompat
import display.DisplayUtils
import skin.SkinModeControllerHolder
import skinbinding.SkinAware
import app.style.BannerStyle
import app.style.BannerStyleBuilder
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.android.util.devices.DeviceUtils.ScreenInfo
import com.baidu.searchbox.skin.model.SkinModeType
import com.wantalk.xiaoyan.R

abstract class TopBanner(val context: Context) : SkinAware{

    var container: FrameLayout? = null
    var visible = false
    /**
     * Subtracting 26dp cancels the 26dp top margin that inflate gives the content, which leaves it
     * 8dp below the status bar; e.g. at 2 px per dp with a 48 px status bar, 16 + 48 − 52 = 12 px.
     */
    protected var topOffset = DisplayUtils.dp2px(8).toInt() +
            ScreenInfo.getStatusBarHeight() -
            DisplayUtils.dp2px(26).toInt()

    protected open val autoHideDelay: Long
        get() = 8000L

    abstract val dismissAction: (() -> Unit)?

    protected var contentView: View? = null
    var gestureDetector: GestureDetectorCompat? = null

    protected abstract val layoutId: Int
    /**
     * Created on first access, which happens inside inflate during construction, so
     * gestureDetector is already set when the constructor returns.
     */
    val rootLayout: FrameLayout by lazy(CreateLayoutAction(this))

    // One instance, so the posted auto-hide can be removed again
    private val hideAction = Runnable { hideWithAnim(false) }

    abstract fun onContentInflated(root: View)

    fun buildDefaultStyle(context: Context): BannerStyle {
        return buildStyle(
            context,
            context.resources.getColor(R.color.solid_blue_028enable, null),
            context.resources.getColor(R.color.White_s, null)
        )
    }

    /**
     * Works because hideAction is one fixed Runnable; this does nothing when no hide is queued.
     */
    protected fun cancelHide() {
        UiThreadUtils.getMainHandler()
                .removeCallbacks(hideAction)
    }

    /**
     * show calls this before attaching, and onSkinModeChanged calls it again so the colors follow
     * the skin.
     */
    protected open fun applyStyle() {
        BannerStyle.styler.applyTo(
            rootLayout,
            buildDefaultStyle(context)
        )
    }

    @SuppressLint("InflateParams")
    private fun inflate(context: Context) {
        val root = LayoutInflater.from(context)
            .inflate(layoutId, null)

        contentView = root.findViewById<View>(2131560847)

        val margin =
            DisplayUtils.dp2px(26).toInt()

        // The content is 64dp tall and keeps 26dp clear on every side inside rootLayout.
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DisplayUtils.dp2px(64).toInt()
        ).apply {
            marginStart = margin
            marginEnd = margin
            topMargin = margin
            bottomMargin = margin
        }

        rootLayout.addView(contentView, lp)
        onContentInflated(root)
    }

    /**
     * Only the background and accent colors change per call; the padding, 26dp height, zero
     * vertical margins, centered gravity and text color stay fixed.
     */
    protected fun buildStyle(
        context: Context,
        bgColor: Int,
        accentColor: Int
    ): BannerStyle {
        return BannerStyleBuilder()
            .setBackgroundColor(bgColor)
            .setHorizontalPadding(DisplayUtils.dp2px(16).toInt())
            .setTextColor(
                context.resources.getColor(2131363655, null)
            )
            .setHeight(DisplayUtils.dp2px(26).toInt())
            .setTopMargin(0)
            .setBottomMargin(0)
            .setGravity(Gravity.CENTER_HORIZONTAL)
            .setAccentColor(accentColor)
            .build()
    }

    override fun onSkinModeChanged(skinMode: SkinModeType) {
        applyStyle()
    }

    /**
     * ViewGroup.addView rejects a view that already has a parent, so hide the banner before
     * showing it again.
     */
    fun show(parent: FrameLayout) {
        applyStyle()
        SkinModeControllerHolder.getController().bind(this, this)

        val root = rootLayout
        visible = true
        container = parent

        // Negative side margins let the banner reach 11dp past each edge of the parent.
        val margin =
            -DisplayUtils.dp2px(11).toInt()

        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.TOP
            topMargin = topOffset
            marginStart = margin
            marginEnd = margin
        }

        container?.addView(root, lp)

        // 动画进入
        root.visibility = View.VISIBLE
        // The slide animator below starts from −100 px, so this start value only lasts until that
        // animator runs.
        root.translationY = -root.height.toFloat()
        root.alpha = 0f

        val slideIn = ObjectAnimator.ofFloat(root, "translationY", -100f, 0f).apply {
            duration = 240
            interpolator = AccelerateDecelerateInterpolator()
        }

        val alphaIn = ObjectAnimator.ofFloat(root, "alpha", 0f, 1f).apply {
            duration = 240
            interpolator = AccelerateDecelerateInterpolator()
        }

        slideIn.start()
        alphaIn.start()

        // 自动隐藏
        UiThreadUtils.getMainHandler().postDelayed(hideAction, autoHideDelay)
    }

    /**
     * With animate false only the fade runs, as in the auto-hide. In both cases
     * HideAnimatorListener detaches and unbinds the view when the fade ends, not this method.
     */
    fun hideWithAnim(animate: Boolean = true) {
        val view = rootLayout

        val slideOut = ObjectAnimator.ofFloat(view, "translationY", 0f, -100f).apply {
            duration = 240
            interpolator = AccelerateDecelerateInterpolator()
        }

        val alphaOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).apply {
            duration = 240
            interpolator = AccelerateDecelerateInterpolator()
        }

        // Keeps a queued auto-hide from starting a second hide after this one.
        cancelHide()

        if (animate) slideOut.start()
        alphaOut.start()

        alphaOut.addListener(HideAnimatorListener(view, this))
    }

    /**
     * Cancels the pending auto-hide and detaches at once, with no animation, and stops skin updates.
     */
    fun hideImmediately() {
        val view = rootLayout
        cancelHide()
        container?.removeView(view)
        visible = false
        SkinModeControllerHolder.getController().unbind(this)
    }

    init {
        // Kept after every property declaration: Kotlin runs initializers in source order, so
        // contentView's null initializer has already run and cannot overwrite the view that
        // inflate sets.
        inflate(context)
    }
}
