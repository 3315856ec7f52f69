package com.baidu.megapp.callback;

import android.content.Context;
import android.view.View;

import com.baidu.megapp.ma.MABottomToolBar;

/**
 * Callback to add a custom bottom toolbar for a plugin.
 */
public abstract class BottomToolBarCallback {

    /**
     * Creates the custom bottom toolbar.
     *
     * @param context
     * @param toolBar
     * @return custom bottom toolbar
     */
    public abstract View getBottomToolBar(final Context context,
            MABottomToolBar toolBar);

    /**
     * Shows the bottom toolbar menu.
     */
    public abstract void showBarMenu();

    /**
     * Dismisses the bottom toolbar menu.
     */
    public abstract void dismissBarMenu();

    /**
     * Meta-data key tied to this callback; renaming it breaks every place that declares or looks
     * up the key.
     */
    public final static String META_DATA_NAME = "aps.plugin.callback.bottombar";
}
