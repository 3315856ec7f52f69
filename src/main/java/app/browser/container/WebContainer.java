/*
 * Contract for an embeddable web container. It follows host lifecycle calls, including start,
 * resume, pause, destroy, activity results and permission results. It exposes its root and toolbar
 * views, loads URLs and scripts, and handles back navigation and key presses. It accepts gesture
 * and touch listeners and scheme dispatchers, and through its parent interfaces it supplies a host
 * tag and sends events to the front end.
 */
package app.browser.container;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher;

import java.util.Map;

import app.browser.bridge.ContainerBridge;

public interface WebContainer extends HostTagProvider, FrontEndBridge {
    void onDestroy();

    void onStart();

    void onResume();

    void onPause();

    void onActivityResult(int code, Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void setWindowMode(int mode);

    void restoreState(Bundle bundle);

    void registerDispatcher(String name, UnitedSchemeBaseDispatcher dispatcher);

    ViewGroup getView();

    View getToolbarView();

    ContainerBridge getFrontEndBridge();

    ContainerCallback getRenderState();

    void setTitle(String title);

    void setGestureListener(GestureListener gestureListener);

    void setTouchListener(TouchListener touchListener);

    void loadUrl(String url, Map headers, boolean flag);

    void loadJs(String script, ValueCallback valueCallback);

    boolean canGoBack();

    void goBack();

    boolean onKeyDown(int keyCode);

}
