/*
 * Forwards and intercepts touch events, each returning a boolean, and switches touch handling on
 * or off.
 */
package app.browser.container;

import android.view.MotionEvent;

public interface TouchListener {
    boolean onTouchEvent(MotionEvent motionEvent);

    boolean onInterceptTouchEvent(MotionEvent motionEvent);

    void setTouchEnabled(boolean enabled);
}
