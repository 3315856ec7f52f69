/*
 * Receives a StateSnapshot as a single result.
 */
package app.retry;

import app.state.StateSnapshot;

public interface ResultCallback {
    void onResult(StateSnapshot snapshot);
}
