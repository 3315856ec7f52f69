package app.talk;

import android.app.Activity;

import org.json.JSONObject;

public interface AgentUploadPicker {
    /**
     * The boxed arguments may arrive as null or zero when PickerLauncher applies its mask
     * defaults.
     */
    void buildParamAndOpenAgentUploadPicker(
            Activity activity,
            String creationId,
            String agentId,
            String sessionId,
            Long showType,
            Integer uploadUrl,
            String uploadSignature,
            Integer previewHeight
    );

    /**
     * Here showType is a Boolean, not the Long used above.
     */
    void openUploaderWithResult(
            Activity activity,
            JSONObject session,
            Boolean showType,
            String sessionId
    );

    void openGallery(Activity activity, JSONObject previewParams, String model);

    void openUploader(Activity activity, JSONObject originParams, String sessionId);
}
