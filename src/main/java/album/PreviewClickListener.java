/*
 * Forwards a click on its view to the owning PreviewFragment's callback, doing nothing while no
 * callback is set.
 */
package album;

import android.view.View;

/**
 * 单击时通知预览页的回调
 */
public class PreviewClickListener implements View.OnClickListener {
    public PreviewFragment owner;

    public PreviewClickListener(PreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.callback != null) {
            owner.callback.onAction();
        }
    }
}
