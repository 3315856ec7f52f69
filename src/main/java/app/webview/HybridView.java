/*
 * Declares what a web-backed panel offers: loading and navigating URLs, showing, hiding and
 * dismissing itself, titles, dialogs, error display and landing data. Lifecycle annotations tie
 * onCreate, onResume, onPause and onDestroy to androidx lifecycle events, and a WebController can
 * be attached.
 */
package app.webview;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import bridge.BridgeHelper;
import bridge.ChatSink;

import browser.container.BrowserContainer;

import landing.presenter.actions.LandingInfo;

import org.json.JSONException;

import panel.PanelLifecycle;

public interface HybridView extends  PanelLifecycle {

    BridgeHelper getBridgeHelper();

    BrowserContainer getTitleBarHelper();

    void refresh();

    void setUrl(String url);

    void loadUrl(String url);

    void reload();

    void clearCache();

    boolean canGoBack();

    void show();

    void dismiss();

    void hide();

    /**
     * With these annotations, a lifecycle observer calls each method on its matching event.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate();

    /**
     * Implementations may throw JSONException during teardown.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() throws JSONException;

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume();

    void setListener(ChatSink listener);

    void setTitle(String title);

    void showDialog(String title, boolean cancelable, String message, String buttonText);

    void setLandingInfo(LandingInfo landingInfo);

    void updateLandingInfo(LandingInfo landingInfo);

    View getView();

    void showError(String errorMessage, String errorDetails, int errorCode, String action, String listener);

    void setWebController(WebController screenController);
}
