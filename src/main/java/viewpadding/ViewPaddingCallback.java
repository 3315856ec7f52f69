/*
 * Declares applyPadding for a target group and top padding, plus onReset.
 */
package viewpadding;

import android.view.ViewGroup;

public interface ViewPaddingCallback {
    void applyPadding(ViewGroup target, int paddingTop);

    void onReset();
}
