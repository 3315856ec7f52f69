/*
 * Contract for opening upload and gallery pickers from an Activity. Each method takes a
 * listenerTag string, along with either separate arguments or a JSONObject of parameters.
 */
package app.talk;

import android.app.Activity;

import org.json.JSONObject;

public interface AgentUploadPicker {
    /**
     * PickerLauncher may pass null images, listenerTag and appId, and zero size limits, when their
     * mask bits are set.
     */
    void buildParamAndOpenAgentUploadPicker(
            Activity activity,
            String guideType,
            String openType,
            String images,
            Long sizeLimit,
            Integer avatarSizeLimit,
            String listenerTag,
            Integer appId
    );

    /**
     * Here the third argument is a Boolean, not the Long used above.
     */
    void openUploaderWithResult(
            Activity activity,
            JSONObject paramsObj,
            Boolean needPreviewPhoto,
            String listenerTag
    );

    void openGallery(Activity activity, JSONObject paramsObj, String listenerTag);

    void openUploader(Activity activity, JSONObject paramsObj, String listenerTag);
}
