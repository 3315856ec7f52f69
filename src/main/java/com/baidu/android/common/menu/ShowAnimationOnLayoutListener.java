/*
 * One-shot layout listener that runs the main menu's show animation after the content view's first
 * layout, once its height is known.
 */
package com.baidu.android.common.menu;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 全局布局变化函数的默认实现，可以处理menu动画显示下移除layout的相关函数
 */
public class ShowAnimationOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public View              contentView;
    public BaseMenuPopupWindow window;

    public ShowAnimationOnLayoutListener(BaseMenuPopupWindow window, View contentView) {
        this.window = window;
        this.contentView = contentView;
    }

    @Override
    public void onGlobalLayout() {
        window.showAnimation();;

        // Removing itself keeps later layout passes from restarting the animation.
        this.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
