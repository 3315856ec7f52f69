/*
 * Plugin contract covering init, reset and release, key handling, an enabled check and a
 * teenager-mode entry.
 */
package app.event;

import android.content.Context;

public interface Plugin {
    void init(Context context);

    void reset();

    void release(Context context);

    boolean handleKey(java.lang.Integer key);

    boolean isEnabled();

    void openTeenagerMode(Context context);
}
