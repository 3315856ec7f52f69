/*
 * Stand-in for the host picture component's page view: one page of a picture browser, a root view that
 * shows one picture (its address), told of the browser's drags, bar visibility and configuration.
 */
package com.baidu.searchbox.picture.component;

import android.content.res.Configuration;
import android.view.View;

public abstract class BaseBrowseView {
    /** Told of a tap on a page. */
    public interface BrowseListener {
        void onSingleTap(BaseBrowseView view);
    }

    protected View rootView;
    protected String imageUrl = "";

    public View getRootView() {
        return rootView;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void onBottomVisibilityChanged(boolean visible) {
    }

    public void onDragStateChanged(int offset, boolean dragging) {
        if (rootView != null) {
            rootView.setTranslationY(dragging ? offset : 0);
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
    }
}
