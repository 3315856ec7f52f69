/*
 * Keeps the CDN host replacement in the app's preferences via PreferenceUtils, through one Store
 * created when its class loads.
 */
package cdnreplace;

import com.baidu.android.util.sp.PreferenceUtils;

/**
 * The CDN host replacement that the cdn_replace command brings.
 */
public final class CdnReplaceManager {
    private CdnReplaceManager() {
    }

    /** Keeps the replacement and its version (the version CdnReplaceUpdater reports, "cdn_replace_v"). */
    public static final class Store {
        private static final Store INSTANCE = new Store();

        public static Store getInstance() {
            return INSTANCE;
        }

        /**
         * Each call overwrites both keys; the new version is not compared with the stored one.
         */
        public void update(String version, String json) {
            PreferenceUtils.setString("cdn_replace_data", json);
            PreferenceUtils.setString("cdn_replace_v", version);
        }
    }
}
