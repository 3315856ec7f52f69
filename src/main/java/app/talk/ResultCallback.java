/*
 * Callback passed to TaskDispatcher.dispatch that receives a boolean outcome.
 */
package app.talk;

public interface ResultCallback {
    void onResult(boolean ok);
}
