package browser.container;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.baidu.browser.sailor.BdSailorWebChromeClientExt;
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher;

import java.util.Map;

import loading.LoadingPage;

/**
 * 浏览器容器接口。
 */
public interface BrowserContainer extends HostTagProvider, MessageBridge {

    /**
     * Implementations must also supply getHostTag and msg2fe, inherited from HostTagProvider and
     * MessageBridge.
     */
    ViewGroup getView();

    View getContentView();

    void setHistoryEnabled(boolean enable);

    void loadUrl(String url, Map<String, String> headers, boolean sniffEnable);

    boolean canGoBack();

    void goBack();

    void reload();

    void stopLoading();

    /**
     * Dispatchers are keyed by scheme string; getDispatcher takes the same key.
     */
    void registerDispatcher(String scheme, UnitedSchemeBaseDispatcher dispatcher);

    UnitedSchemeBaseDispatcher getDispatcher(String scheme);

    boolean onKeyCode(int keyCode);

    void setGestureListener(GestureCallback callback);

    void setTouchListener(TouchEventListener listener);

    void setPullToRefresh(boolean enable);

    BrowserEventListener getBrowserCallbacks();

    /**
     * Both activity-result methods take only the request code and data, with no result code.
     */
    void onActivityResult(int requestCode, Intent data);

    void handleActivityResult(int requestCode, Intent data);

    void setWebChromeClientExt(BdSailorWebChromeClientExt chromeExt);

    void setRenderProcessListener(WebViewRenderListener listener);

    void injectScript(String script);

    /**
     * Unlike injectScript, this returns the script's result as a string through the callback.
     */
    void evaluateJavascript(String script, ValueCallback<String> callback);

    void selectElementById(String id);

    void clearState();

    // The group chat page's names: its loading style, loading its page (by address) and pausing.
    default void setLoadingProgress(int style) {
        setStyle(style);
    }

    default void bindContainer(String url) {
        loadUrl(url, null, false);
    }

    default void pauseContainer() {
        onPause();
    }

    // The teen mode's forgotten-password panel's names: loading its page (by address) and loading it again.
    default void loadUrl(String url) {
        loadUrl(url, null, false);
    }

    default void refresh() {
        reload();
    }

    void restoreState(Bundle state);

    void setStyle(int style);

    void onResume();

    void onPause();

    void onDestroy();

    LoadingPage getLoadingPage();

    /** The pages' name for the container's loading/error overlay ([getLoadingPage]). */
    default LoadingPage getContainerConfig() {
        return getLoadingPage();
    }

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    // The detail page's names: a page's bridge is its scheme dispatcher, a call of the page's handler
    // [name] is a message to it, the container's view is its view.
    default void registerBridge(String name, UnitedSchemeBaseDispatcher bridge) {
        registerDispatcher(name, bridge);
    }

    default void callHandler(String name, String data) {
        msg2fe(name, data);
    }

    default ViewGroup getContainerView() {
        return getView();
    }

    /** The holder of the page's web view. */
    default WebViewHolder getWebViewHolder() {
        return this::getContentView;
    }

    /** Takes the page's new arguments (a detail page opened again): loads their "url". */
    void updateParams(Bundle args);

    /** Hands the page the files its file chooser asked for (an activity result). */
    void onChooseFileResult(int resultCode, Intent data);

    /** Tells [listener] when the page starts and ends loading or fails. */
    void setPageLoadListener(PageLoadListener listener);

    /** Sets the page's title (as if the page had set it): the container's listener is told. */
    void updateTitle(String title);

    boolean isPageLoading();

    boolean isReady();
}
