/*
 * Provides a loading indicator as a FrameLayout that inflates a host layout into itself and then
 * styles its background, progress bar and message text with host resources looked up by name
 * through ResourceUtils. Each of the three constructors calls initViews, so progressBar and
 * messageView are assigned by the time construction finishes. The setMsg overloads write into
 * messageView.
 */
package com.baidu.searchbox.aps.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.searchbox.aps.base.utils.ResourceUtils;

public class PluginLoadingView  extends FrameLayout {

    public ProgressBar progressBar;
    public TextView messageView;

    public PluginLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public PluginLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PluginLoadingView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Declared final because the constructors call it, so a subclass cannot override it and run
     * code before its own fields are initialised.
     */
    public final void initViews() {
        // With attachToRoot set to true, the layout is added as a child and inflate returns this
        // view, so the lookups below search the same tree as findViewById on this view.
        View view = LayoutInflater.from(getContext()).inflate(ResourceUtils.getHostLayoutId("aps_base_novel_loading_layout"), this, true);
        findViewById(ResourceUtils.getHostIdId("aps_base_loading_layout")).setBackground(ResourceUtils.getHostDrawable("aps_base_novel_loading_bg"));
        // Any of these ids missing from the layout makes findViewById return null, and the next
        // call throws NullPointerException during construction.
        progressBar = (ProgressBar) view.findViewById(ResourceUtils.getHostIdId("aps_base_loading_bar"));
        progressBar.setIndeterminateDrawable(ResourceUtils.getHostDrawable("aps_base_loading_progress"));
        messageView = (TextView) view.findViewById(ResourceUtils.getHostIdId("aps_base_message"));
        messageView.setTextColor(ResourceUtils.getHostColor("aps_base_novel_loading_txt_color"));
    }

    public void setMsg(int resid) {
        // resid is a string resource id resolved by the TextView, unlike the name-based lookups in
        // initViews.
        messageView.setText(resid);
    }

    public void setMsg(String message) {
        messageView.setText(message);
    }
}
