/*
 * Ends an animated dismissal. When the exit animation finishes, it closes the popup window through
 * dismissSuper and hides the sub-menu if one was current.
 */
package com.baidu.android.common.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.android.util.android.ActivityUtils;

public class DismissAnimatorListener extends AnimatorListenerAdapter {

    public BaseMenuPopupWindow window;

    public DismissAnimatorListener(BaseMenuPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Context context =  window.mContext;
        // If the window's context is an Activity that has already been destroyed, the window is
        // left untouched.
        if (context instanceof Activity 
                && ActivityUtils.isDestroyed((Activity)context)) {
            return;
        }
        window.dismissSuper();
        // The main menu stays in place; only a current sub-menu is hidden with GONE.
        if (window.mCurMenuView != window.mMainMenuView) {
            window.mCurMenuView.setVisibility(View.GONE);
        }
    }

}
