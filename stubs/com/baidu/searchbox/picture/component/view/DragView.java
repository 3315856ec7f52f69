/*
 * Stand-in for the host picture component's drag-to-close frame: a vertical drag of its content tells
 * the listener the offset; let go past a quarter of its height it asks the listener to close, else the
 * content goes back (offset 0).
 */
package com.baidu.searchbox.picture.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class DragView extends FrameLayout {
    public interface OnCloseListener {
        void onDrag(int offset, boolean dragging);

        void onClose();
    }

    private OnCloseListener closeListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int offset = (int) (ev.getY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                drag(offset, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release(offset);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** The content follows a drag of [offset] pixels. */
    public void drag(int offset, boolean isDragging) {
        if (closeListener != null) {
            closeListener.onDrag(offset, isDragging);
        }
    }

    /** A drag let go at [offset]: past a quarter of the height closes, else the content goes back. */
    public void release(int offset) {
        dragging = false;
        if (closeListener == null) {
            return;
        }
        if (getHeight() > 0 && Math.abs(offset) > getHeight() / 4) {
            closeListener.onClose();
        } else {
            closeListener.onDrag(0, false);
        }
    }
}
