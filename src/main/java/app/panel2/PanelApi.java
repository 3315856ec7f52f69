/*
 * Panel contract returned by PanelFactory.getPanel; open and close each take a Context.
 */
package app.panel2;

import android.content.Context;

public interface PanelApi {
    void open(Context context);

    void close(Context context);
}
