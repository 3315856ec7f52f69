/*
 * Single callback that receives an ErrorEvent when an error is reported.
 */
package app.ui.callback;

import app.login.history.ErrorEvent;

public interface ErrorListener {
    void onError(ErrorEvent event);
}
