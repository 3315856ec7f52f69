/*
 * Stand-in for the host's agent (publisher plug-in) bridge (agentimpl), which app.agent.AgentBridgeHolder
 * hands out: it opens the app's pages for the detail page's agent calls (the multi-picture upload guide
 * MultipleImageGuideActivity, the picture picker H5SelectImageActivity cropping a portrait for the crop
 * page, started by class name with the extras they read); the comment page and the plug-in's messages
 * and results are the plug-in's and not here: the stand-in keeps what it was asked, newest last.
 */
package agentimpl

import android.app.Activity
import android.content.Intent
import app.agent.AgentBridge
import com.baidu.android.util.android.ActivityUtils
import org.json.JSONObject

class AgentBridgeImpl private constructor() : AgentBridge {

    private val asked = ArrayList<String>()

    /** What the bridge was asked that the plug-in would do ("<call> <data>"), oldest first. */
    fun asked(): List<String> = asked.toList()

    override fun sendMessage(ctx: Activity, message: JSONObject, pluginName: String) {
        asked.add("sendMessage $pluginName $message")
    }

    override fun sendMessageWithFlag(ctx: Activity, message: JSONObject, updatePostId: Boolean?, actionSource: String) {
        asked.add("sendMessageWithFlag $actionSource $message")
    }

    override fun reportResult(ctx: Activity, safetyCheckArgs: JSONObject, action: String) {
        asked.add("reportResult $action $safetyCheckArgs")
    }

    override fun buildParamAndOpenAgentUploadPicker(
        ctx: Activity, agentId: String, agentInstanceId: String, navSource: String?, agentType: Long?,
        captureType: Int?, publishJumpScene: String?, tabSelect: Int?,
    ) {
        asked.add("openAgentUploadPicker $agentId $agentInstanceId")
    }

    override fun openMultipleUploadGuidePage(ctx: Activity, params: JSONObject, isMultipleUpload: Boolean?, listenerTag: String) {
        val intent = Intent().setClassName(ctx, GUIDE_PAGE)
            .putExtra("intent_key_multiple_image_data", params.optString("images"))
            .putExtra("intent_key_agent_size_limit", params.optLong("sizeLimit"))
            .putExtra("intent_key_agent_guide_example_images", params.optString("exampleImages"))
            .putExtra("intent_key_agent_guide_bg_video_url", params.optString("bgVideoUrl"))
            .putExtra("intent_key_agent_guide_example_title", params.optString("exampleTitle"))
            .putExtra("intent_key_agent_guide_example_desc", params.optString("exampleDesc"))
            .putExtra("intent_key_multiple_guide_listener_tag", listenerTag)
            .putExtra("intent_key_app_id", params.optInt("appId"))
        ActivityUtils.startActivitySafely(ctx, intent)
    }

    override fun openCropPage(ctx: Activity, params: JSONObject, listenerTag: String) {
        val intent = Intent().setClassName(ctx, PICKER_PAGE)
            .putExtra("intent_key_max_select_count", 1)
            .putExtra("intent_key_need_clip", true)
            .putExtra("intent_key_callback_tag", listenerTag)
            .putExtra("intent_key_app_id", params.optInt("appId"))
            .putExtra("intent_key_agent_portrait_cut", true)
            .putExtra("intent_key_agent_avatar_size_limit", params.optInt("avatarSizeLimit"))
        ActivityUtils.startActivitySafely(ctx, intent)
    }

    override fun openCommentPage(ctx: Activity, params: JSONObject, listenerTag: String) {
        asked.add("openCommentPage $listenerTag $params")
    }

    companion object {
        private const val GUIDE_PAGE = "com.baidu.newapp.publisher.guide.MultipleImageGuideActivity"
        private const val PICKER_PAGE = "com.baidu.newapp.publisher.selectimage.H5SelectImageActivity"
        private val instance = AgentBridgeImpl()

        @JvmStatic
        fun getInstance(): AgentBridgeImpl = instance
    }
}
