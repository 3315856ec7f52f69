/*
 * Declares one hook that receives an AgentResult and a ChatPostRunnable that takes a boolean
 * outcome.
 */
package app.agent;

import org.jetbrains.annotations.NotNull;
import agentface.AgentResult;

/**
 * 处理 AgentResult 的请求结果钩子。
 */
public interface AgentResultRequester {

    void handleResult(
            @NotNull AgentResult agentResult,
            @NotNull ChatPostRunnable callback
    );
}
