/*
 * Receives the single taps, scrolls and long presses on a container's page, once registered
 * through setGestureListener.
 */
package browser.container;

import android.view.MotionEvent;

public interface GestureCallback {

    void onSingleTapUp(MotionEvent event);

    void onScroll(MotionEvent downEvent, MotionEvent moveEvent, float deltaX, float deltaY);

    void onLongPress(MotionEvent motionEvent);
}
