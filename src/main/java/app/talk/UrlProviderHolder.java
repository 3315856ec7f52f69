/*
 * getUrl returns the shared PreviewUrlHolder instance as a UrlProvider, not a URL string.
 */
package app.talk;

public final class UrlProviderHolder {
    public static final UrlProviderHolder INSTANCE = new UrlProviderHolder();

    public UrlProviderHolder() {}

    public UrlProvider getUrl() {
        return PreviewUrlHolder.INSTANCE;
    }
}
