/*
 * One-shot layout listener that runs showSubMenuAnimation once a sub-menu's content view has been
 * laid out, so the slide-in uses a real height. showSubMenu registers it while the content height
 * is still zero, and it removes itself after the first callback.
 */
package com.baidu.android.common.menu;

import android.view.View;
import android.view.ViewTreeObserver;

public class SubMenuAnimationOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public BaseMenuView subMenuView;
    public View contentView;
    public BaseMenuPopupWindow window;

    public SubMenuAnimationOnLayoutListener(BaseMenuPopupWindow window,
            BaseMenuView subMenuView, View contentView) {
        this.window = window;
        this.subMenuView = subMenuView;
        this.contentView = contentView;
    }

    @Override
    public void onGlobalLayout() {

        window.showSubMenuAnimation(subMenuView);

        // Because it runs only once, later layout passes do not replay the sub-menu transition.
        this.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(
                this);
    }
}
