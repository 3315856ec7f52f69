/*
 * Exposes a label and starts something from a Context and a string.
 */
package app.provider;

import android.content.Context;

public interface Launcher {
    String getLabel();

    void launch(Context context, String str);
}
