/*
 * Passes a fixed file name to PrefsWrapper; getInstance returns the instance SingletonHolder
 * holds.
 */
package app.share.banner;

public class ShareBannerPrefs extends prefs.PrefsWrapper {
    public static ShareBannerPrefs getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public ShareBannerPrefs() {
        super("com.baidu.searchbox.share.social.share.banner_prefs");
    }
}
