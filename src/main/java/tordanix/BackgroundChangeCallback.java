/*
 * Runs after the chat background has been set and shows a toast on the page's activity to say so.
 */
package tordanix;

import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.searchbox.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The server took the picture as the chat background: says so. */
public final class BackgroundChangeCallback implements Function0<Unit> {
    private final TordaNixFragment page;

    public BackgroundChangeCallback(TordaNixFragment page) {
        this.page = page;
    }

    @Override
    public Unit invoke() {
        // The page's activity must still be present when this runs, because it is the toast's
        // context.
        UniversalToast.makeText(page.activity, R.string.picture_background_set).show();
        return Unit.INSTANCE;
    }
}
