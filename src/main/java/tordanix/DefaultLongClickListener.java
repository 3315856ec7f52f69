/*
 * A long press on a picture reports the hold and opens the picture's menu.
 */
package tordanix;

import android.view.View;

/** A long press on a picture when the launcher gave no listener of its own: reports it and opens the menu. */
public final class DefaultLongClickListener implements View.OnLongClickListener {
    private final TordaNixFragment page;

    public DefaultLongClickListener(TordaNixFragment page) {
        this.page = page;
    }

    @Override
    public boolean onLongClick(View view) {
        page.reportHoldPress();
        page.showMoreMenu(page.activity);
        // Returning true marks the long press as handled, so no click follows it.
        return true;
    }
}
