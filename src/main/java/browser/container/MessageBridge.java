/*
 * Sends the page a message made of a method name and a string payload.
 */
package browser.container;

public interface MessageBridge {

    void msg2fe(String method, String payload);
}
