/*
 * Receives a container's touch events and changes to whether touch is enabled.
 */
package browser.container;

import android.view.MotionEvent;

public interface TouchEventListener {

    boolean onInterceptTouchEvent(MotionEvent event);

    boolean onTouchEvent(MotionEvent event);

    void onTouchEnabledChanged(boolean enabled);
}
