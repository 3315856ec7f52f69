/*
 * Takes a string and an Android Context and returns a boolean outcome.
 */
package app.provider;

import android.content.Context;

public interface Dispatcher {
    boolean handle(String str, Context context);
}
