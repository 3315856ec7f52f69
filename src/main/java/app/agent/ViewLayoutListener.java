/*
 * Adapts View.OnLayoutChangeListener to a static handler on ChatFragment, passing the stored
 * fragment and every layout argument through unchanged.
 */
package app.agent;

import android.view.View;

import org.jetbrains.annotations.NotNull;

/**
 * 将 View 的布局变化转发给 ChatFragment 处理。
 */
public final class ViewLayoutListener implements View.OnLayoutChangeListener {

    public final ChatFragment handler;

    public ViewLayoutListener(@NotNull ChatFragment handler) {
        this.handler = handler;
    }

    @Override
    public final void onLayoutChange(
            @NotNull View view,
            int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom
    ) {
        // Keeps the callback's argument order: new bounds first, then old bounds.
        ChatFragment.handleLayoutChange(this.handler, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
