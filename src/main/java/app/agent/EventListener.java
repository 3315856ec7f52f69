/*
 * Declares a callback that receives an integer event code together with an ActionHandler.
 */
package app.agent;

import org.jetbrains.annotations.NotNull;
import action.ActionHandler;

/**
 * 事件监听者。
 */
public interface EventListener {

    void onEvent(int eventCode, @NotNull ActionHandler actionHandler);
}
