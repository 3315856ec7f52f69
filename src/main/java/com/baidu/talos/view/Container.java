/*
 * Abstract FrameLayout base that exposes public fields for a layout listener and a dispatch-touch
 * listener. Its three constructors pass their arguments straight to the matching FrameLayout
 * constructors.
 */
package com.baidu.talos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class Container extends FrameLayout{
    public ViewLayoutListener layoutListener = null;
    public OnDispatchTouchListener dispatchTouchListener;

    public Container(Context context) {
        super(context);
    }

    public Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Container(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // The listener is accepted but not stored.
    public void setTLSViewLayoutListener(ViewLayoutListener l) {
    }

    /**
     * Replaces any earlier listener, and passing null clears it.
     */
    public void setOnDispatchTouchListener(OnDispatchTouchListener onDispatchTouchListener) {
        this.dispatchTouchListener = onDispatchTouchListener;
    }
    
}
