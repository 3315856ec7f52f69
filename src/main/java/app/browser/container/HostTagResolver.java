/*
 * Reads a host tag out of a Bundle, with a fixed fallback.
 */
package app.browser.container;

import android.os.Bundle;

public final class HostTagResolver {
    public static final HostTagResolver INSTANCE;

    static {
        INSTANCE = new HostTagResolver();
    }

    public HostTagResolver() {
    }

    /**
     * Returns "unknown" when the bundle is null or its new_app_browser_host_tag entry is missing
     * or empty. Otherwise it returns the stored string unchanged.
     */
    public final String resolveHostTag(Bundle bundle) {
        String result = "unknown";
        if (bundle != null) {
            String hostTag = bundle.getString("new_app_browser_host_tag");
            if (hostTag != null && hostTag.length() != 0) {
                result = hostTag;
            }
        }

        return result;
    }
}
