package app.share.banner;

// Holds the single ShareBannerPrefs instance, created on first access
public final class SingletonHolder{
    /**
     * Created during class initialization, which the JVM runs once and thread-safely.
     */
    public static final ShareBannerPrefs INSTANCE = new ShareBannerPrefs();

}
