/*
 * Exposes one getter that returns an Android Context.
 */
package bottommenu;

import android.content.Context;

public interface ContextProvider {
    Context getExtContext();
}
