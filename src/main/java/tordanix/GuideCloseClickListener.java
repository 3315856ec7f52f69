/*
 * The close control removes its own parent, the guide, from the page.
 */
package tordanix;

import android.view.View;
import android.view.ViewGroup;

/** The guide's close control: removes the guide. */
public final class GuideCloseClickListener implements View.OnClickListener {
    private final TordaNixFragment page;

    public GuideCloseClickListener(TordaNixFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        // If the parent is not a ViewGroup, for example when it is already detached, the tap does
        // nothing.
        if (view.getParent() instanceof ViewGroup) {
            TordaNixFragment.lambdaRemoveRoot(page, (ViewGroup) view.getParent());
        }
    }
}
