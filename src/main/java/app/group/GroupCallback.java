/*
 * Lifecycle callbacks for start, pause and stop, plus an error code and raw received bytes.
 */
package app.group;

public interface GroupCallback {

    public void onStart();

    public void onPause();

    public void onStop();

    public void onError(int code);

    public void onDataReceived(byte[] data);
}
