/*
 * CameraX's CameraInfo is an interface the bound camera supplies; here the flash answer is fixed
 * when the object is built.
 */
package androidx.camera.core;

/** Stand-in for CameraX: what the bound lens offers (the stand-in device's back lens has a flash). */
public final class CameraInfo {
    private final boolean flashUnit;

    public CameraInfo(boolean flashUnit) {
        this.flashUnit = flashUnit;
    }

    public boolean hasFlashUnit() {
        return flashUnit;
    }
}
