/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): the view over the video that
 * holds the player's layers' views, in the order they were added.
 */
package com.baidu.searchbox.player.layer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LayerContainer extends FrameLayout {
    public LayerContainer(Context context) {
        super(context);
    }

    /** Shows [layer]'s view (at the top, or under the others when [atBottom]); nothing when shown already. */
    public void addLayer(AbsLayer layer, boolean atBottom) {
        View view = layer.getContentView();
        if (view == null || view.getParent() == this) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (atBottom) {
            addView(view, 0);
        } else {
            addView(view);
        }
    }

    public void removeLayer(AbsLayer layer) {
        View view = layer.getContentView();
        if (view != null && view.getParent() == this) {
            removeView(view);
        }
    }
}
