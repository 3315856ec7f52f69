/*
 * Turns a finished chat SDK call into a listener notification. After the shared SDK instance is
 * flushed, a successful result's text, taken from either a TextResult or a StringPayload, becomes
 * a new ChatSession passed to onRequest. A failure is reported through onCancel instead. The
 * RenderSession supplies both the listener and the session factory, and the TitledItem is handed
 * back with each notification.
 */
package app.duplex;

import app.listener.ChatListener;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class ChatResultCallback implements app.calsadex.ResultCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public RenderSession config;
    public TitledItem listener;

    public ChatResultCallback(RenderSession config, TitledItem listener) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[2];
            context.initArgs = initArgs;
            initArgs[0] = config;
            initArgs[1] = listener;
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
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success, app.calsadex.Payload result) {
        Interceptable interceptable = $ic;
        // When the Titan interceptor is installed and returns a non-null result, it has handled
        // the call and the rest of the body is skipped.
        if (interceptable != null && interceptable.invokeZL(1048576, this, success, result) != null) {
            return;
        }
        // The flush comes before the branch, so it runs on success and on failure alike.
        app.calsadex.ChatSdk.instance.flush();
        if (success) {
            // The text stays null for any other payload type, so in that case createSession
            // receives null.
            String text = null;
            if (result instanceof app.calsadex.TextResult) {
                text = ((app.calsadex.TextResult) result).text;
            } else if (result instanceof app.calsadex.StringPayload) {
                text = ((app.calsadex.StringPayload) result).text;
            }
            app.request.ChatOptions chatOptions = new app.request.ChatOptions((String) null, true);
            ChatListener chatListener = this.config.chatListener;
            // With no listener set, a successful result is dropped without any notification.
            if (chatListener != null) {
                chatListener.onRequest(this.listener, new app.request.ChatSession(this.config.createSession(text), chatOptions));
                return;
            }
            return;
        }
        // On failure no session is built; only the TitledItem is passed to onCancel.
        ChatListener chatListener2 = this.config.chatListener;
        if (chatListener2 != null) {
            chatListener2.onCancel(this.listener);
        }
    }
}
