/*
 * The base of every picture-menu row. onClick is final, so each row always closes the menu before
 * its own action runs, and subclasses only provide onItemClick.
 */
package tordanix;

import android.view.View;

import bottommenu.BottomMenuDialog;

/** A row of the picture's menu: closes the menu, then does the row's action. */
abstract class MenuItemListener implements View.OnClickListener {
    protected final TordaNixFragment page;
    private final BottomMenuDialog dialog;

    MenuItemListener(TordaNixFragment page, BottomMenuDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The menu is closed first, so an action that opens another screen or dialog does not
        // leave it open underneath.
        dialog.dismiss();
        onItemClick(view);
    }

    abstract void onItemClick(View view);
}
