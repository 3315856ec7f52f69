/*
 * A static pass-through to BottomMenuDialog.setItems; the raw list must hold only MenuItem
 * elements.
 */
package bottommenu;

import java.util.List;

/** Fills a bottom menu with its rows. */
public final class BottomMenuHelper {
    private BottomMenuHelper() {
    }

    public static void setItems(BottomMenuDialog dialog, List items) {
        dialog.setItems(items);
    }
}
