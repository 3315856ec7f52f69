/*
 * Forwards to FrontEndBridge.sendToFrontEnd, nulling data when mask bit 2 is set. A non-null
 * handler throws UnsupportedOperationException instead.
 */
package app.browser.container;

public final class FrontEndMessageDefaults {
    public static void sendToFrontEnd(FrontEndBridge frontEndBridge, String event, String data, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: msg2fe");
        }

        if ((mask & 2) != 0) {
            data = null;
        }

        frontEndBridge.sendToFrontEnd(event, data);
    }
}
