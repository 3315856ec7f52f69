/*
 * Media chat-session callback whose result handler discards every result. Only the static
 * interceptor, when set, receives the result code, session type, flag, more-pages flag and session
 * list, packed into one array. Otherwise the list and the other values are dropped.
 */
package com.baidu.android.imsdk.chatmessage;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.List;

public class ChatMsgManagerImpl$9 implements IMediaGetChatSessionListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ChatMsgManagerImpl this$0;

    public ChatMsgManagerImpl$9(ChatMsgManagerImpl this$0) {
        // As in the other listeners, a bit 1 flag from the interceptor replaces the normal
        // constructor body.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[1];
            context.initArgs = args;
            args[0] = this$0;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void onMediaGetChatSessionResult(int result, int sessionType, int sessionFlag, boolean hasNext, List<ChatSession> list) {
        Interceptable interceptable = $ic;
        // Both outcomes of this check return, so with no interceptor the sessions are never looked
        // at.
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{result, sessionType, sessionFlag, hasNext, list}) == null) {
            return;
        }
    }
}
