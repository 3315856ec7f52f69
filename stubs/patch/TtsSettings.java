/*
 * Stand-in for the hot-patch SDK's patch downloader (patch.TtsSettings). The SDK would fetch the
 * app's patch package from the vendor's patch server; nothing is patched here (see the hot-patch
 * runtime stand-in) and no patch server is asked, so each download ends at once with no patch.
 */
package patch;

import android.content.Context;

public final class TtsSettings {
    /** The download found no patch for the package. */
    public static final int RESULT_NO_PATCH = 0;

    private TtsSettings() {
    }

    public static void start(Context context, String packageName, Keypad2Callback callback) {
        if (callback != null) {
            callback.onResult(packageName, RESULT_NO_PATCH, null);
        }
    }
}
