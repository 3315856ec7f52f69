/*
 * Static helper that calls msg2fe with an optional payload; bit 2 of the mask replaces the payload
 * with null.
 */
package browser.container;

public final class MessageBridgeKt {

    public static void msg2fe(MessageBridge bridge, String method, String payload, int mask, Object ignore) {
        // A non-null last argument throws instead of sending anything.
        if (ignore != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: "
                            + "msg2fe");
        } else {
            if ((mask & 2) != 0) {
                payload = null;
            }
            bridge.msg2fe(method, payload);
        }
    }
}
