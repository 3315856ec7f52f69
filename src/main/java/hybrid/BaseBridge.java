package hybrid;

import browser.container.BrowserContainer;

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
     * Sends the page the event with its data; bit 2 of the mask sends it without data.
     */
    public static void sendEvent(BaseBridge bridge, String event, String data, int mask, Object superCall) {
        bridge.browserContainer.msg2fe(event, (mask & 2) != 0 ? null : data);
    }
}
