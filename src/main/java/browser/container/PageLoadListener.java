/*
 * Callbacks for a container page's loading, each given the url: start, finish, or an error with
 * its code and message.
 */
package browser.container;

/**
 * A container's page loading, as the detail page follows it (BrowserContainer.setPageLoadListener).
 */
public interface PageLoadListener {
    void onPageStarted(String url);

    void onPageFinished(String url);

    /** The page failed to load: [code] is the web view's error code, [message] its description. */
    void onReceivedError(String url, int code, String message);
}
