/*
 * Single callback that pairs a request code with its string result.
 */
package app.ui.callback;

public interface ResultCallback {
    void onResult(int requestCode, java.lang.String result);
}
