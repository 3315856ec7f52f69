package album;

import android.view.View;

/**
 * Internal listener to handle confirmation click event
 */
public class ConfirmClickListener implements View.OnClickListener {

    /**
     * outer reference
     */
    public AlbumImageAdapter selector;

    /**
     * Constructor
     *
     * @param selector outer reference
     */
    public ConfirmClickListener(AlbumImageAdapter selector) {
        this.selector = selector;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        // Confirm runs only when shouldThrottle and canSelectMore both return true; otherwise the
        // click is dropped without feedback.
        if (!selector.shouldThrottle()) {
            return;
        }
        if (!selector.canSelectMore()) {
            return;
        }
        if (selector.selectionListener != null) {
            selector.selectionListener.onConfirm();
        }
    }
}
