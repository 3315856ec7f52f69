/*
 * Every value goes through put, so each field is stored as a string under its own fixed key, and
 * setting one field never touches the others. Only the two versions are read here, each defaulting
 * to "0" when never written.
 */
package app.share.banner;

/**
 * The share banner's and the screenshot upload switch's cloud config, kept in the share banner prefs.
 */
public final class ShareConfigStore {
    /**
     * These key names are stored data: renaming one loses the value already saved under the old
     * name.
     */
    private static final String KEY_BANNER_VERSION = "share_banner_version";
    private static final String KEY_BANNER_CONFIG = "share_banner_config";
    private static final String KEY_BLACK_IMAGE = "share_banner_black_image";
    private static final String KEY_WHITE_IMAGE = "share_banner_white_image";
    private static final String KEY_BANNER_URL = "share_banner_url";
    private static final String KEY_BANNER_ID = "share_banner_id";
    private static final String KEY_BANNER_TITLE = "share_banner_title";
    private static final String KEY_IMAGE_TITLE = "share_banner_image_title";
    /**
     * The screenshot switch lives in the banner prefs file but has its own version key, so its
     * config is versioned apart from the banner's.
     */
    private static final String KEY_SCREENSHOT_VERSION = "screenshot_uploadubc_version";
    private static final String KEY_SCREENSHOT_ENABLED = "screenshot_uploadubc";

    private ShareConfigStore() {
    }

    /**
     * The single write path, which is why booleans end up stored as text.
     */
    private static void put(String key, String value) {
        ShareBannerPrefs.getInstance().putString(key, value);
    }

    /** "0" until a version was taken. */
    public static String getShareBannerVersion() {
        return ShareBannerPrefs.getInstance().getString(KEY_BANNER_VERSION, "0");
    }

    /**
     * The version is written on its own, separately from the config and images, so each is an
     * independent write.
     */
    public static void setShareBannerVersion(String version) {
        put(KEY_BANNER_VERSION, version);
    }

    public static void setShareBannerConfig(String config) {
        put(KEY_BANNER_CONFIG, config);
    }

    public static void setBlackImageUrl(String url) {
        put(KEY_BLACK_IMAGE, url);
    }

    public static void setWhiteImageUrl(String url) {
        put(KEY_WHITE_IMAGE, url);
    }

    public static void setBannerUrl(String url) {
        put(KEY_BANNER_URL, url);
    }

    public static void setBannerId(String id) {
        put(KEY_BANNER_ID, id);
    }

    public static void setBannerTitle(String title) {
        put(KEY_BANNER_TITLE, title);
    }

    public static void setImageTitle(String title) {
        put(KEY_IMAGE_TITLE, title);
    }

    /** "0" until a version was taken. */
    public static String getScreenshotUploadVersion() {
        return ShareBannerPrefs.getInstance().getString(KEY_SCREENSHOT_VERSION, "0");
    }

    public static void setScreenshotUploadVersion(String version) {
        put(KEY_SCREENSHOT_VERSION, version);
    }

    public static void setScreenshotUploadEnabled(boolean enabled) {
        // Stored as the text "true" or "false", not as a boolean; a reader has to parse the
        // string.
        put(KEY_SCREENSHOT_ENABLED, String.valueOf(enabled));
    }
}
