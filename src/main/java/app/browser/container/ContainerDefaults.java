/*
 * Helpers that call WebContainer.loadUrl or loadJs after swapping omitted arguments for defaults,
 * chosen by bits in mask.
 */
package app.browser.container;

import android.webkit.ValueCallback;

import java.util.Map;

public final class ContainerDefaults {
    /**
     * A non-null handler throws. Bit 2 swaps headers for null and bit 4 swaps flag for false, so
     * mask 6 calls loadUrl(url, null, false) whatever was passed.
     */
    public static void loadUrl(WebContainer webContainer, String url, Map headers, boolean flag, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadUrl");
        }

        if ((mask & 2) != 0) {
            headers = null;
        }

        if ((mask & 4) != 0) {
            flag = false;
        }

        webContainer.loadUrl(url, headers, flag);
    }

    public static void loadJs(WebContainer webContainer, String script, ValueCallback valueCallback, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadJs");
        }

        // Only bit 2 is checked here; when set, the script runs with a null callback.
        if ((mask & 2) != 0) {
            valueCallback = null;
        }

        webContainer.loadJs(script, valueCallback);
    }
}
