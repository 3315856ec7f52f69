/*
 * Overlay contract reached through OverlayFactory.getOverlay; attach's label may be null.
 */
package app.overlay2;

import android.content.Context;
import android.view.ViewGroup;

public interface OverlayApi {
    void prepare(Context context);

    void attach(Context context, ViewGroup parent, String label);
}
