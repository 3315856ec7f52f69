/*
 * This menu row closes the menu, then runs the page's shared chat action.
 */
package tordanix;

import android.view.View;

import bottommenu.BottomMenuDialog;

/** The menu's row that goes back to the character to chat with it. */
public final class MenuCharacterItemListener extends MenuItemListener {
    public MenuCharacterItemListener(TordaNixFragment page, BottomMenuDialog dialog) {
        super(page, dialog);
    }

    @Override
    void onItemClick(View view) {
        TordaNixFragment.lambdaChatClick(page, view);
    }
}
