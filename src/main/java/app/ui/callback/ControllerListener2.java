/*
 * Callbacks for an InputController's lifecycle: binding, enabling, progress with a count, loading
 * and dismissal.
 */
package app.ui.callback;

import controller.InputController;

public interface ControllerListener2 {
    void onBind(InputController controller);

    void onEnabled(boolean enabled);

    void onProgress(boolean showing, int count);

    void onLoading(boolean showing);

    void onDismiss();
}
