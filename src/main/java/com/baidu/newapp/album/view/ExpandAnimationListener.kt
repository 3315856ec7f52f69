/*
 * When the expand animation ends, marks the owner as expanded and no longer animating, then sets a
 * new icon on the switch view.
 */
package com.baidu.newapp.album.view

import android.view.animation.Animation
import util.ViewUtils

internal class ExpandAnimationListener(private val owner: AlbumFloatView) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        owner.isExpanded = true
        owner.isAnimating = false
        val drawable = owner.resources.getDrawable(2131495355)
        // Compound drawables are drawn within their bounds, so the bounds are set to the
        // drawable's minimum size before it is attached.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        // Arrow icon on the right side of the switch view
        ViewUtils.setCompoundDrawables(owner.mSwitchAlbum, null, null, drawable, null)
    }

    override fun onAnimationStart(animation: Animation) {
    }
}
