/*
 * Handles the result of a render-model lookup. On success it builds RenderModelParams from an
 * optional TextResult, fills any gaps with defaults, and hands them to the listener together with
 * the original RenderRequest. On failure it asks the listener for model info instead, reusing the
 * URL of the request's action link. The SDK instance is flushed first in both cases, and nothing
 * is sent when the RenderSession has no listener.
 */
package app.duplex;

import app.listener.ChatListener;
import app.request.ActionLink;
import app.request.ModelInfoRequest;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class RenderModelCallback implements app.calsadex.ResultCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public RenderSession config;
    public RenderRequest request;

    public RenderModelCallback(RenderSession config, RenderRequest request) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[2];
            context.initArgs = initArgs;
            initArgs[0] = config;
            initArgs[1] = request;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.config = config;
        this.request = request;
    }

    @Override
    public void onResult(boolean success, app.calsadex.Payload result) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZL(1048576, this, success, result) != null) {
            return;
        }
        app.calsadex.TextResult textResult;
        app.calsadex.ChatSdk.instance.flush();
        if (success) {
            // Any other payload is treated as absent, so every default below applies.
            if (result instanceof app.calsadex.TextResult) {
                textResult = (app.calsadex.TextResult) result;
            } else {
                textResult = null;
            }
            ChatListener chatListener = this.config.chatListener;
            if (chatListener != null) {
                String modelType;
                // Example: a TextResult whose modelType is null yields "35", and a payload that is
                // not a TextResult also yields "35".
                if (textResult == null || (modelType = textResult.modelType) == null) {
                    modelType = "35";
                }
                String modelVersion;
                // A missing version becomes the empty string, so RenderModelParams never receives
                // null here.
                if (textResult == null || (modelVersion = textResult.modelVersion) == null) {
                    modelVersion = "";
                }
                // The path argument is the result text with "virtual_human/data/render_model/"
                // appended; for example, text "a/" gives "a/virtual_human/data/render_model/".
                // With no TextResult or no text, the path is null.
                chatListener.onRequest(this.request, new app.request.RenderModelParams((textResult != null && textResult.text != null) ? textResult.text + "virtual_human/data/render_model/" : null, modelType, modelVersion, this.request));
                return;
            }
            return;
        }
        ChatListener chatListener2 = this.config.chatListener;
        if (chatListener2 != null) {
            // A null action link still produces a new ActionLink, with a null URL and the flag set
            // to true.
            ActionLink actionLink = this.request.actionLink;
            chatListener2.onRequest(this.request, new ModelInfoRequest(new app.request.ActionLink(actionLink != null ? actionLink.url : null, true)));
        }
    }
}
