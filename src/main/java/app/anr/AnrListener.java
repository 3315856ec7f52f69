/*
 * Callback type that NativeSignalHelper.addAnrListener hands to the native capture.
 */
package app.anr;

public interface AnrListener {
    void onAnr(int anrType);
}
