/*
 * Holds the shared PickerLauncherImpl that AgentPickerLauncherHolder.getLauncher returns.
 */
package app.agent;

import org.jetbrains.annotations.NotNull;

// 默认 picker 启动器实例的持有者
public final class DefaultPickerLauncherHolder {

    /**
     * The field is not final, so assigning it swaps the launcher for all later callers.
     */
    @NotNull
    public static PickerLauncherImpl INSTANCE = new PickerLauncherImpl();
}
