/*
 * Callbacks for mode changes, attaching to an InputController and visibility changes.
 */
package app.ui.callback;

import controller.InputController;

public interface ModeListener {
    void onModeChanged(boolean entered, int mode);

    void onAttach(InputController controller);

    void onVisibilityChanged(boolean visible);
}
