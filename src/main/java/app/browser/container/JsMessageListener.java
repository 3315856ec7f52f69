/*
 * Receives a message as an integer code plus a string body.
 */
package app.browser.container;

public interface JsMessageListener {
    void onMessage(int code, String message);
}
