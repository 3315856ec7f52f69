/*
 * Switches the tapped description between one line and its full length.
 */
package tordanix;

import android.view.View;
import android.widget.TextView;

/** The picture's description: a tap shows all of it, another tap one line again. */
public final class DescriptionClickListener implements View.OnClickListener {
    private final TordaNixFragment page;

    public DescriptionClickListener(TordaNixFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        // The search starts at the tapped view; if the id is not in its tree, the tap does
        // nothing.
        TextView text = view.findViewById(2131560471);
        if (text != null) {
            // Any max other than 1, including a layout's own limit, collapses to one line; only
            // exactly 1 expands.
            text.setMaxLines(text.getMaxLines() == 1 ? Integer.MAX_VALUE : 1);
        }
    }
}
