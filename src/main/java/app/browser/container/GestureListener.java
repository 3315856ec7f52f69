/*
 * Receives scroll, single-tap-up and long-press gestures; onScroll gets the start and current
 * events plus the distances.
 */
package app.browser.container;

import android.view.MotionEvent;

public interface GestureListener {
    void onScroll(MotionEvent startEvent, MotionEvent currentEvent, float distanceX, float distanceY);

    void onSingleTapUp(MotionEvent motionEvent);

    void onLongPress(MotionEvent motionEvent);
}
