package album;

import android.content.Intent;

/**
 * Callback to handle intent to previewer Activity
 */
public interface IntentCallback {
    /**
     * on click
     *
     * @param intent to the previewer Activity
     */
    void onIntent(Intent intent);
}
