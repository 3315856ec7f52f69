/*
 * Forwards a tap on the bottom bar's share button to the page's shared share action.
 */
package tordanix;

import android.view.View;

/** The bottom bar's share button: opens the share panel for the picture shown. */
public final class ShareButtonClickListener implements View.OnClickListener {
    /**
     * The menu's share row goes through the same page handler.
     */
    private final TordaNixFragment page;

    public ShareButtonClickListener(TordaNixFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        TordaNixFragment.lambdaShareAction(page, view);
    }
}
