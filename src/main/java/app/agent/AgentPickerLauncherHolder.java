/*
 * Singleton accessor that hands out the shared PickerLauncherImpl from DefaultPickerLauncherHolder
 * as an AgentPickerLauncher.
 */
package app.agent;

import org.jetbrains.annotations.NotNull;

// 打开 picker 的启动器持有者。

public final class AgentPickerLauncherHolder {

    @NotNull
    public static final AgentPickerLauncherHolder INSTANCE = new AgentPickerLauncherHolder();

    public AgentPickerLauncherHolder() {
    }

    @NotNull
    public final AgentPickerLauncher getLauncher() {
        // The static field is read on every call, so reassigning
        // DefaultPickerLauncherHolder.INSTANCE changes what later callers receive.
        return DefaultPickerLauncherHolder.INSTANCE;
    }
}
