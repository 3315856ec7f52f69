/*
 * Declares an action that runs against an Android Context, plus a shared default instance.
 */
package app.bridge;

import android.content.Context;

public interface ContextAction {

    ContextAction DEFAULT = new ContextActionImpl();

    void run(Context context);
}
