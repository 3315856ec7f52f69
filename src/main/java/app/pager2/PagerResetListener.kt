/*
 * Animator listener that, once an animation ends, jumps the given ViewPager2 straight to item 1
 * without smooth scrolling.
 */
package app.pager2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.viewpager2.widget.ViewPager2

class PagerResetListener(
    private val pager: ViewPager2
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        pager.setCurrentItem(1, false)
    }
}
