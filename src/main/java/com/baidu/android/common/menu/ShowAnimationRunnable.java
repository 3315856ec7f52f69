/*
 * Posted by showAnimation to start the prepared show animation on a later main-thread turn.
 */
package com.baidu.android.common.menu;

public class ShowAnimationRunnable implements Runnable {

    public BaseMenuPopupWindow window;

    public ShowAnimationRunnable(BaseMenuPopupWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        // It is null when showSubMenuAnimation cancelled the show before this ran.
        if (window.mShowAnimator != null) {
            window.mShowAnimator.start();
        }
    }
}
