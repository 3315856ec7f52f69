/*
 * Singleton accessor that returns the AgentResultRequesterImpl instance typed as an
 * AgentResultRequester.
 */
package app.agent;

import org.jetbrains.annotations.NotNull;

import agentimpl.AgentResultRequesterImpl;

// 发布者的请求结果 api 持有者。

public final class AgentResultRequesterHolder {

    @NotNull
    public static final AgentResultRequesterHolder INSTANCE = new AgentResultRequesterHolder();

    public AgentResultRequesterHolder() {
    }

    @NotNull
    public final AgentResultRequester getRequester() {
        // Calls AgentResultRequesterImpl.getInstance() on every call and does not cache the result
        // in a field.
        return AgentResultRequesterImpl.getInstance();
    }
}
