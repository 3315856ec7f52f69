/*
 * This menu row closes the menu, then runs the page's shared share action.
 */
package tordanix;

import android.view.View;

import bottommenu.BottomMenuDialog;

/** The menu's row that opens the share panel. */
public final class MenuShareItemListener extends MenuItemListener {
    public MenuShareItemListener(TordaNixFragment page, BottomMenuDialog dialog) {
        super(page, dialog);
    }

    @Override
    void onItemClick(View view) {
        TordaNixFragment.lambdaShareAction(page, view);
    }
}
