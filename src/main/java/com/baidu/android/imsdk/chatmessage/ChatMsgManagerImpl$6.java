/*
 * Dispatcher listener for NotifyReplyUpdateMsg notices. It passes the notice's message id, status
 * and reply display text to the enclosing manager's updateReplyChatMsgQuoteData. When that call
 * returns an updated ChatMsg, it sends a message-updated broadcast for it using the manager's
 * context. The listener ignores lists of messages and every other single-message type. When the
 * static interceptor returns non-null, the local handling is bypassed.
 */
package com.baidu.android.imsdk.chatmessage;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.NotifyReplyUpdateMsg;
import com.baidu.android.imsdk.internal.Dispatcher$MsgListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.ArrayList;

public class ChatMsgManagerImpl$6 extends Dispatcher$MsgListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ChatMsgManagerImpl this$0;

    public ChatMsgManagerImpl$6(ChatMsgManagerImpl this$0) {
        // The interceptor, if present, may take over construction through bit 1 of the flag,
        // leaving this$0 unset.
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
        // A list delivery returns at once on either branch.
        if (interceptable == null || interceptable.invokeIL(1048577, this, type, arrayList) == null) {
            return;
        }
    }

    @Override
    public void dealMessage(int type, ChatMsg msg) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeIL(1048576, this, type, msg) == null) {
            if (msg instanceof NotifyReplyUpdateMsg) {
                NotifyReplyUpdateMsg chatMessage = (NotifyReplyUpdateMsg) msg;
                // The three values come from the notice itself; the manager decides which stored
                // message, if any, to change.
                ChatMsg updateMsg = this.this$0.updateReplyChatMsgQuoteData(chatMessage.getMsgId(), chatMessage.getStatus(), chatMessage.getMsgRepliedStatusDisplayText());
                // A null result sends no broadcast, so listeners only hear about messages that
                // were actually updated.
                if (updateMsg != null) {
                    this.this$0.sendMsgUpdatedBroadcast(this.this$0.mContext, updateMsg);
                }
            }
        }
    }
}
