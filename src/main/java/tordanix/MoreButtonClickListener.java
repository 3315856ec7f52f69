/*
 * A tap on the more button opens the picture menu, using the button's context.
 */
package tordanix;

import android.view.View;

/** The bottom bar's more button: opens the picture's menu. */
public final class MoreButtonClickListener implements View.OnClickListener {
    private final TordaNixFragment page;

    public MoreButtonClickListener(TordaNixFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.showMoreMenu(view.getContext());
    }
}
