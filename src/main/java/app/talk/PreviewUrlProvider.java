/*
 * UrlProvider that always returns the same fixed preview address string.
 */
package app.talk;

public final class PreviewUrlProvider implements UrlProvider {
    @Override
    public String getUrl() {
        return "https://app.example/talk/preview?";
    }
}
