package speech;

import android.content.Context;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import ttscallback.SpeechListener;
import ttscallback.TtsTextListener;
import ttsconfig.TtsConfigHolder;

public final class SpeechControlDefaults {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    // Each set bit of mask marks a parameter that takes its default value.
    public static void playGroupText$default(SpeechController ctrl, Context ctx, String groupId, String text, int priority, int flags, String sessionId, TtsTextListener listener, String extra, int mask, Object marker) {
        // marker must be null; a non-null value marks a super call, which these helpers reject.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: playGroupText");
        }
        // Bits 16, 32 and 128 default flags to 0, sessionId to null and extra to "". groupId,
        // text, priority and listener always pass through.
        ctrl.playGroup(ctx, groupId, text, priority, (mask & 16) != 0 ? 0 : flags, (mask & 32) != 0 ? null : sessionId, listener, (mask & 128) != 0 ? "" : extra);
    }

    public static void playText$default(SpeechController ctrl, Context ctx, String text, int priority, SpeechListener listener, boolean saveContent, boolean interrupt, boolean queue, int interruptMode, String voice, String speaker, String targetGroup, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: playText");
        }
        // Defaults: priority 0, saveContent and interrupt false, queue true, interruptMode 0,
        // voice and speaker null, and targetGroup the configured settings group read at call time.
        // E.g. mask = 64 | 1024 queues into the configured group.
        ctrl.playText(ctx, text, (mask & 4) != 0 ? 0 : priority, listener, (mask & 16) != 0 ? false : saveContent, (mask & 32) != 0 ? false : interrupt, (mask & 64) != 0 ? true : queue, (mask & 128) != 0 ? 0 : interruptMode, (mask & 256) != 0 ? null : voice, (mask & 512) != 0 ? null : speaker, (mask & 1024) != 0 ? TtsConfigHolder.instance.getSettings().getGroup() : targetGroup);
    }

    public static void stop$default(SpeechController ctrl, Context ctx, boolean clearQueue, boolean force, boolean releaseFocus, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: stop");
        }
        // Only releaseFocus has a default (true, bit 8); clearQueue and force are always taken as
        // given.
        ctrl.stop(ctx, clearQueue, force, (mask & 8) != 0 ? true : releaseFocus);
    }
}
