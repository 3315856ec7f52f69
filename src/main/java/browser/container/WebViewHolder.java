/*
 * Gives access to the container's web view as a plain View.
 */
package browser.container;

import android.view.View;

/**
 * Holds a container's web view (BrowserContainer.getWebViewHolder).
 */
public interface WebViewHolder {
    View getWebView();
}
