/*
 * Implementers provide the show, hide and progress primitives. ShowLoading and showReload are
 * defaults that map onto setLoading(true) and showError, so overriding those primitives changes
 * them too.
 */
package loading;

import android.view.View;

/**
 * The loading / error overlay that a web page container shows over its page.
 */
public interface LoadingPage {

    View getView();

    boolean isErrorShowing();

    boolean isLoading();

    void hide();

    void hideError();

    void hideLoading();

    void setProgress(int progress);

    void setCallback(LoadingPageEvents.Callback callback);

    void setListener(LoadingPageEvents.Listener listener);

    void setLoading(boolean show);

    void showError();

    // The pages' names: show the loading view, show the error (reload) view.
    default void showLoading() {
        setLoading(true);
    }

    default void showReload() {
        showError();
    }
}
