/*
 * Callbacks through which a container reports page events to its host: statistics and log events,
 * load progress, success and failure, title, URL, night-mode and loading-state changes, share
 * requests, back presses and scheme calls.
 */
package browser.container;

/**
 * 宿主/应用侧的统一事件监听器。
 */
public interface BrowserEventListener {

    void onStatEvent(String eventId, Integer durationMs, String payload);

    void onLogEvent(String event, Integer priority, String payload);

    void onPageError(String errorUrl);

    void onPageLoaded(String loadedUrl);

    void onProgressChanged(int pct);

    void onTitleChanged(String docTitle);

    void onNightModeChanged(boolean enabled);

    void onLoadingChanged(boolean isLoading);

    void onDataReceived(Object payload);

    void onShareRequest(String mediaUrl);

    void onBackPressed();

    void onUrlChanged(String pageUrl);

    void onSchemeCall(String schemeUrl);
}
