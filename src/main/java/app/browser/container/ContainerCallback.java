/*
 * Callbacks a web container uses to report to its host: page start and finish, progress, loading,
 * visibility, title and URL changes, warnings, errors, events, stats and a result object.
 */
package app.browser.container;

public interface ContainerCallback {
    void onPageStarted(String url);

    void onPageFinished();

    void setProgress(int progress);

    void setLoading(boolean loading);

    void setVisible(boolean visible);

    void setTitle(String title);

    void onTitleChanged(String title);

    void onUrlChanged(String url);

    void onWarning(String message);

    void onError(String message);

    void reportEvent(String name, Integer value, String extra);

    void reportStat(String name, Integer value, String extra);

    void onResult(Object result);
}
