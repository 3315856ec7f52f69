/*
 * Binds a LayoutModel onto a given View.
 */
package app.item;

import android.view.View;

public interface ItemViewBinder {
    void bindView(View view, LayoutModel layoutModel);
}
