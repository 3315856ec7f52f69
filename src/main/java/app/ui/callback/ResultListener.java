package app.ui.callback;

import app.login.history.ResultEvent;

/**
 * Single-method callback that receives each ResultEvent.
 */
public interface ResultListener {
    void onEvent(ResultEvent event);
}
