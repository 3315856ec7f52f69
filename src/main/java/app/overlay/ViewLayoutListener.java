/*
 * Two callbacks that each take a view and its bounds, with bottom passed boxed as an Integer.
 */
package app.overlay;

import android.view.View;

public interface ViewLayoutListener {
    void onLayoutChanged(View view, int left, int top, int right, Integer bottom);
    void onLayoutSettled(View view, int left, int top, int right, Integer bottom);
}
