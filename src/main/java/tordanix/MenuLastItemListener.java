/*
 * The cancel row; closing the menu, done by the base class, is all it does.
 */
package tordanix;

import android.view.View;

import bottommenu.BottomMenuDialog;

/** The menu's cancel row: it only closes the menu. */
public final class MenuLastItemListener extends MenuItemListener {
    public MenuLastItemListener(TordaNixFragment page, BottomMenuDialog dialog) {
        super(page, dialog);
    }

    /**
     * Left empty on purpose, because MenuItemListener has already closed the menu.
     */
    @Override
    void onItemClick(View view) {
    }
}
