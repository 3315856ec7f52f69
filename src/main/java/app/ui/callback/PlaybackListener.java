/*
 * Callbacks for start and finish, and for Session items being added or removed.
 */
package app.ui.callback;

import session.Session;

public interface PlaybackListener {
    void onStart();

    void onFinish();

    void onItemRemoved(Session s);

    void onItemAdded(Session s);
}
