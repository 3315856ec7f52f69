/*
 * Forwards a tap on the bottom bar's background button to the page's shared background action.
 */
package tordanix;

import android.view.View;

/** The bottom bar's set-as-background button: makes the picture shown the character's chat background. */
public final class EditButtonClickListener implements View.OnClickListener {
    /**
     * The menu's set-background row goes through the same page handler.
     */
    private final TordaNixFragment page;

    public EditButtonClickListener(TordaNixFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        TordaNixFragment.lambdaBackgroundClick(page, view);
    }
}
