/*
 * Forwards a tap on the bottom bar's chat button to the page's shared chat action.
 */
package tordanix;

import android.view.View;

/** The bottom bar's chat button: goes back to the character to chat with it. */
public final class CharacterButtonClickListener implements View.OnClickListener {
    /**
     * The same page handler serves the menu's chat row as well.
     */
    private final TordaNixFragment page;

    public CharacterButtonClickListener(TordaNixFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        TordaNixFragment.lambdaChatClick(page, view);
    }
}
