/*
 * Single-method source of a URL string; PreviewUrlProvider is one implementation.
 */
package app.talk;

public interface UrlProvider {
    String getUrl();
}
