/*
 * Notified when a web view's render process changes or is gone; a container takes this listener
 * through setRenderProcessListener.
 */
package browser.container;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.webkit.sdk.RenderProcessGoneDetail;
import com.baidu.webkit.sdk.WebViewRenderProcess;

public interface WebViewRenderListener {

    void onRenderProcessChanged(BdSailorWebView sailorWebView, WebViewRenderProcess renderProcess);

    boolean onRenderProcessGone(BdSailorWebView sailorWebView, RenderProcessGoneDetail detail);
}
