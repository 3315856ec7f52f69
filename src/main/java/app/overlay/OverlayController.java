package app.overlay;

import android.view.View;

import kotlin.jvm.functions.Function0;

import share.ShareModel;

/**
 * Overlay lifecycle: attach with a click callback first, then show, hide, and finally destroy.
 */
public interface OverlayController {
    void attachView(View view, Function0 onClick);
    void onShow();
    void onHide();
    void onOverlayDestroy();
    void setShareModel(ShareModel shareModel);

    /** A share from the overlay went out: the overlay closes. */
    default void onShareSuccess() {
        onHide();
    }
}
