/*
 * Shows a default text icon and, while animating is true, overlays a looping PAG animation with a
 * centred plus image. The static icon is added at construction. The animation layer is built only
 * when animating first turns true. Setting animating to false pauses the animation and hides the
 * layer with GONE, but the layer stays attached, so a later play shows the same views again.
 * hideAnimation, stopAnimation and reset hide the layer without clearing the flag, so
 * resumeIfAnimating can bring it back.
 */
package com.baidu.xiaoyan.chat.hosting.widget.icon

import com.baidu.xiaoyan.R
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import org.libpag.PAGFile
import org.libpag.PAGImageView

class ChatHostingTextIconView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

  /** 是否正在播放动效 */
  var animating: Boolean = false
    set(value) {
      if (field != value) {
        field = value
        if (value) {
          addAnimationViews()
          playAnimation()
        } else {
          hideAnimation()
        }
      }
    }

  /** 动效图标 */
  private var animationView: PAGImageView? = null
  private var container: FrameLayout? = null

  init {
    addStaticIcon()
  }

  fun addAnimationViews() {
    // Returns early once the container is attached here, so turning animating on again reuses the
    // existing layer instead of stacking a second animation over the first.
    if (container?.parent == this) return
    // The container is added after the static icon, so it is drawn on top of it.
    FrameLayout(context).apply { container = this }.also {
      val containerLp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
      containerLp.gravity = Gravity.CENTER
      addView(it, containerLp)
    }
    container?.let { containerView ->
      val pagView = PAGImageView(context).apply {
        setComposition(PAGFile.Load(context.assets, "chat_hosting_icon_dynamic_effect.pag"))
        setRepeatCount(-1)
      }
      animationView = pagView
      val pagLp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
      pagLp.gravity = Gravity.CENTER
      containerView.addView(pagView, pagLp)
    }
    // The plus image is added after the PAG view in the same container, so it is drawn over the
    // animation and wraps its drawable at the centre.
    container?.let { containerView ->
      val plusView = ImageView(context).apply {
        setImageResource(R.drawable.chat_hosting_icon_plus)
      }
      val plusLp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
      plusLp.gravity = Gravity.CENTER
      containerView.addView(plusView, plusLp)
    }
  }

  fun addStaticIcon() {
    val view = ImageView(context).apply {
      setImageResource(R.drawable.chat_hosting_icon_text_default)
    }
    val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    lp.gravity = Gravity.CENTER
    addView(view, lp)
  }

  /**
   * Pauses only a running animation, then hides the container. It leaves animating unchanged, so
   * when it is called directly a true flag stays true.
   */
  fun hideAnimation() {
    if (animationView?.isPlaying == true) {
      animationView?.pause()
    }
    container?.visibility = View.GONE
  }

  fun stopAnimation() {
    hideAnimation()
  }

  fun reset() {
    stopAnimation()
  }

  /**
   * Replays only when the flag is still true, for example after stopAnimation or reset paused the
   * layer behind the flag's back.
   */
  fun resumeIfAnimating() {
    if (animating) {
      playAnimation()
    }
  }

  /**
   * Before addAnimationViews has run, container and animationView are null, so this does nothing.
   */
  fun playAnimation() {
    container?.visibility = View.VISIBLE
    if (animationView?.isPlaying != true) {
      animationView?.play()
    }
  }
}
