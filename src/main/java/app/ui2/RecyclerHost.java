/*
 * Binds a Marker and exposes a RecyclerView layout manager.
 */
package app.ui2;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerHost {
    void bind(Marker marker);

    RecyclerView.LayoutManager getLayoutManager();
}
