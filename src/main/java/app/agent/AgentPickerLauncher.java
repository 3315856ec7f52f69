/*
 * Declares a single picker-opening call that passes its boolean outcome to the onResult callback
 * instead of returning it.
 */
package app.agent;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 打开 picker 的启动器，结果通过 onResult 回调。
 */
public interface AgentPickerLauncher {
    void showPicker(
            @NotNull Activity ctx,
            int path,
            boolean singleMode,
            int count,
            boolean showOriginal,
            @NotNull Function1<? super Boolean, Unit> onResult
    );
}
