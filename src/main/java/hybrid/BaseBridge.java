/*
 * Sends events from native code to the web page, through the container the bridge was built with.
 */
package hybrid;

import browser.container.BrowserContainer;
import browser.container.MessageBridgeKt;

/**
 * The native-to-page side of a web page's bridge: it sends the page its events through the web
 * container the page runs in.
 */
public class BaseBridge {

    private final BrowserContainer browserContainer;

    public BaseBridge(BrowserContainer browserContainer) {
        this.browserContainer = browserContainer;
    }

    /**
     * Sends the page the event with its data, through the container's message bridge.
     */
    public static void sendEvent(BaseBridge bridge, String event, String data, int mask, Object superCall) {
        // Passes event, data, mask and superCall unchanged to msg2fe, together with the bridge's
        // container.
        MessageBridgeKt.msg2fe(bridge.browserContainer, event, data, mask, superCall);
    }
}
