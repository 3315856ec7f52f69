package app.agent;

import org.jetbrains.annotations.NotNull;

import agentimpl.AgentBridgeImpl;

// 发布者的 bridge 持有者。

public final class AgentBridgeHolder {

    @NotNull
    public static final AgentBridgeHolder INSTANCE = new AgentBridgeHolder();

    public AgentBridgeHolder() {
    }

    /** The detail page's name for the holder: Instance.get() is getBridge(). */
    public static final class Instance {
        @NotNull
        public static AgentBridge get() {
            return INSTANCE.getBridge();
        }
    }

    @NotNull
    public final AgentBridge getBridge() {
        // Returns whatever AgentBridgeImpl.getInstance() gives on each call; nothing is cached
        // here.
        return AgentBridgeImpl.getInstance();
    }
}
