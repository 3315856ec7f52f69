/*
 * This menu row closes the menu, then runs the page's shared save action.
 */
package tordanix;

import android.view.View;

import bottommenu.BottomMenuDialog;

/** The menu's row that saves the picture. */
public final class MenuSaveItemListener extends MenuItemListener {
    public MenuSaveItemListener(TordaNixFragment page, BottomMenuDialog dialog) {
        super(page, dialog);
    }

    @Override
    void onItemClick(View view) {
        TordaNixFragment.lambdaDownloadClick(page, view);
    }
}
