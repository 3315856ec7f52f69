package app.talk;

import android.app.Activity;

public final class PickerLauncher {
    private PickerLauncher() {}

    // Fills in default values for the arguments whose bit is set in mask.
    public static void buildParamAndOpenAgentUploadPicker(
            AgentUploadPicker picker,
            Activity activity,
            String creationId,
            String agentId,
            String sessionId,
            Long showType,
            Integer uploadUrl,
            String uploadSignature,
            Integer previewHeight,
            int mask,
            Object marker
    ) {
        // A non-null marker always fails; callers must pass null.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: buildParamAndOpenAgentUploadPicker");
        }
        // Only bits 0x08 to 0x80 apply, one each for the fourth to eighth arguments; the first
        // three are always passed through. Example: mask 0x18 sends a null sessionId and showType
        // 0L.
        picker.buildParamAndOpenAgentUploadPicker(
                activity,
                creationId,
                agentId,
                (mask & 8) != 0 ? null : sessionId,
                (mask & 0x10) != 0 ? Long.valueOf(0L) : showType,
                (mask & 0x20) != 0 ? Integer.valueOf(0) : uploadUrl,
                (mask & 0x40) != 0 ? null : uploadSignature,
                (mask & 0x80) != 0 ? null : previewHeight
        );
    }
}
