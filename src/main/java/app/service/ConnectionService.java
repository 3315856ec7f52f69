/*
 * Declares a service with init and release calls plus several state queries.
 */
package app.service;

import android.content.Context;

public interface ConnectionService {
    void init(Context context);
    Integer resolveIndex(boolean cached);
    boolean isReady();
    long getDuration();
    boolean isEnabled();
    void release();
}
