/*
 * Single callback that delivers each BoxOneKeyLoginResult update.
 */
package app.ui.callback;

import app.login.history.BoxOneKeyLoginResult;

public interface ProgressListener {
    void onUpdate(BoxOneKeyLoginResult response);
}
