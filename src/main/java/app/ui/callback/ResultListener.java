/*
 * Single callback that receives each ResultEvent.
 */
package app.ui.callback;

import event.ResultEvent;

public interface ResultListener {
    void onEvent(ResultEvent event);
}
