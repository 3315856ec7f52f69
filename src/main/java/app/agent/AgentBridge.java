/*
 * Declares the agent operations that callers run on the object handed out by AgentBridgeHolder:
 * sending JSON messages, reporting results and opening agent pages, each taking the calling
 * Activity first.
 */
package app.agent;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.json.JSONObject;

/**
 * 智能体相关的 bridge 接口。
 */
public interface AgentBridge {

    void sendMessage(@NotNull Activity ctx, @NotNull JSONObject message, @NotNull String pluginName);

    /**
     * updatePostId is nullable, so an implementation must handle it being absent as well as true
     * or false.
     */
    void sendMessageWithFlag(@NotNull Activity ctx, @NotNull JSONObject message, @Nullable Boolean updatePostId, @NotNull String actionSource);

    void reportResult(@NotNull Activity ctx, @NotNull JSONObject safetyCheckArgs, @NotNull String action);

    // 构建智能体参数并打开上传选择器
    void buildParamAndOpenAgentUploadPicker(@NotNull Activity ctx, @NotNull String agentId, @NotNull String agentInstanceId, @Nullable String navSource, @Nullable Long agentType, @Nullable Integer captureType, @Nullable String publishJumpScene, @Nullable Integer tabSelect);

    // The detail page's agent pages, each reporting to the page's listener kept under listenerTag.
    void openMultipleUploadGuidePage(@NotNull Activity ctx, @NotNull JSONObject params, @Nullable Boolean isMultipleUpload, @NotNull String listenerTag);

    /**
     * Like openMultipleUploadGuidePage, this reports back through the listener kept under
     * listenerTag.
     */
    void openCropPage(@NotNull Activity ctx, @NotNull JSONObject params, @NotNull String listenerTag);

    void openCommentPage(@NotNull Activity ctx, @NotNull JSONObject params, @NotNull String listenerTag);
}
