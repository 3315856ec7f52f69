/*
 * Forwards a tap on the bottom bar's save button to the page's shared save action.
 */
package tordanix;

import android.view.View;

/** The bottom bar's save button: saves the picture shown. */
public final class SaveButtonClickListener implements View.OnClickListener {
    /**
     * The menu's save row goes through the same page handler.
     */
    private final TordaNixFragment page;

    public SaveButtonClickListener(TordaNixFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        TordaNixFragment.lambdaDownloadClick(page, view);
    }
}
