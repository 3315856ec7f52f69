/*
 * Binding ignores the owner's lifecycle state, unlike CameraX.
 */
package androidx.camera.view;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

/** Stand-in for CameraX's lifecycle-bound controller: binding opens the stand-in camera at once. */
public final class LifecycleCameraController extends CameraController {
    private final Context context;

    public LifecycleCameraController(Context context) {
        this.context = context;
    }

    public void bindToLifecycle(LifecycleOwner owner) {
        bound = true;
        initializationFuture.complete();
    }

    public void unbind() {
        bound = false;
    }
}
