package app.talk;

import android.app.Activity;

public final class PickerLauncher {
    private PickerLauncher() {}

    // Fills in default values for the arguments whose bit is set in mask.
    public static void buildParamAndOpenAgentUploadPicker(
            AgentUploadPicker picker,
            Activity activity,
            String guideType,
            String openType,
            String images,
            Long sizeLimit,
            Integer avatarSizeLimit,
            String listenerTag,
            Integer appId,
            int mask,
            Object marker
    ) {
        // A non-null marker always fails; callers must pass null.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: buildParamAndOpenAgentUploadPicker");
        }
        // Only bits 0x08 to 0x80 apply, one each for the fourth to eighth arguments; the first
        // three are always passed through. Example: mask 0x18 sends null images and sizeLimit 0L.
        picker.buildParamAndOpenAgentUploadPicker(
                activity,
                guideType,
                openType,
                (mask & 8) != 0 ? null : images,
                (mask & 0x10) != 0 ? Long.valueOf(0L) : sizeLimit,
                (mask & 0x20) != 0 ? Integer.valueOf(0) : avatarSizeLimit,
                (mask & 0x40) != 0 ? null : listenerTag,
                (mask & 0x80) != 0 ? null : appId
        );
    }
}
