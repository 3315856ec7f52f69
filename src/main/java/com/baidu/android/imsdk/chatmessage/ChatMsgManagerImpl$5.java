/*
 * Dispatcher listener that reacts only to single MessageClueUpateMsg deliveries. For each one, it
 * reads the changed category and message id. It then queues a ChatMsgManagerImpl$5$1 task through
 * TaskManager's network submission, and that task requests the message again. Delivery of a list
 * is accepted but does nothing. As elsewhere, the static interceptor may answer a call first, and
 * a non-null answer skips the local body.
 */
package com.baidu.android.imsdk.chatmessage;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.MessageClueUpateMsg;
import com.baidu.android.imsdk.internal.Dispatcher$MsgListener;
import com.baidu.android.imsdk.task.TaskManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.ArrayList;

public class ChatMsgManagerImpl$5 extends Dispatcher$MsgListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ChatMsgManagerImpl this$0;

    public ChatMsgManagerImpl$5(ChatMsgManagerImpl this$0) {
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
    public void dealMessage(int type, ArrayList<ChatMsg> arrayList) {
        Interceptable interceptable = $ic;
        // Both paths end the method, so a batch of messages is dropped unless the interceptor acts
        // on it.
        if (interceptable == null || interceptable.invokeIL(1048577, this, type, arrayList) == null) {
            return;
        }
    }

    @Override
    public void dealMessage(int type, ChatMsg msg) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeIL(1048576, this, type, msg) == null) {
            // Any other message type falls through with no effect.
            if (msg instanceof MessageClueUpateMsg) {
                MessageClueUpateMsg clueUpdateMsg = (MessageClueUpateMsg) msg;
                // The fetch is queued as a separate task instead of being performed inside this
                // callback.
                TaskManager.getInstance(this.this$0.mContext).submitForNetWork(new ChatMsgManagerImpl$5$1(this, clueUpdateMsg.getChangedMsgCategory(), clueUpdateMsg.getChangedMsgid()));
            }
        }
    }
}
