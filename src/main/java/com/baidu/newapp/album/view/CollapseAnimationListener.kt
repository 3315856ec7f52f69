/*
 * Collapse animation listener that reacts only to the end event by clearing the owner's animating
 * flag and then calling onCollapseEnd.
 */
package com.baidu.newapp.album.view

import android.view.animation.Animation

internal class CollapseAnimationListener(private val owner: AlbumFloatView) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        // Cleared before onCollapseEnd runs, so the owner is no longer marked as animating during
        // that call.
        owner.isAnimating = false
        owner.onCollapseEnd()
    }

    override fun onAnimationStart(animation: Animation) {
    }
}
