/*
 * Contract for pushing a named event with a string payload to the front end.
 */
package app.browser.container;

public interface FrontEndBridge {
    void sendToFrontEnd(String event, String data);
}
