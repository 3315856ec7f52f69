/*
 * Bridge bound to a browser container; notifyUserTyping sends the fixed user_typing event name
 * through the static BaseBridge.sendEvent.
 */
package app.group.bridge;

import hybrid.BaseBridge;

import browser.container.BrowserContainer;

public final class UserTypingBridge extends BaseBridge {
    public UserTypingBridge(BrowserContainer browserContainer) {
        super(browserContainer);
    }

    /**
     * 通知用户正在输入
     */
    public final void notifyUserTyping() {
        BaseBridge.sendEvent(this, "com.baidu.newapp.na.user_typing", null, 2, null);
    }
}
