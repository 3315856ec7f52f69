/*
 * Forwards each view click to ActionHandler.handleClick together with the owning handler and the
 * key fixed at construction, so one listener class serves many keys.
 */
package app.ui;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    public final ActionHandler owner;
    public final String key;

    public ClickListener(ActionHandler actionHandler, String key) {
        this.owner = actionHandler;
        this.key = key;
    }

    @Override
    public final void onClick(View v) {
        ActionHandler.handleClick(this.owner, this.key, v);
    }
}
