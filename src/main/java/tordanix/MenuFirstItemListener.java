/*
 * This menu row closes the menu, then runs the page's shared set-background action.
 */
package tordanix;

import android.view.View;

import bottommenu.BottomMenuDialog;

/** The menu's row that sets the picture as the character's chat background. */
public final class MenuFirstItemListener extends MenuItemListener {
    public MenuFirstItemListener(TordaNixFragment page, BottomMenuDialog dialog) {
        super(page, dialog);
    }

    @Override
    void onItemClick(View view) {
        TordaNixFragment.lambdaBackgroundClick(page, view);
    }
}
