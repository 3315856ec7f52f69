/*
 * Dispatcher listener that forwards single NotifyCustomerMsg notices to the enclosing manager's
 * sendNoticeBroadcast, along with the manager's context. It does nothing with lists of messages or
 * with other message types. The static interceptor, when set, is consulted before each call.
 */
package com.baidu.android.imsdk.chatmessage;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.NotifyCustomerMsg;
import com.baidu.android.imsdk.internal.Dispatcher$MsgListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.ArrayList;

public class ChatMsgManagerImpl$7 extends Dispatcher$MsgListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ChatMsgManagerImpl this$0;

    public ChatMsgManagerImpl$7(ChatMsgManagerImpl this$0) {
        Interceptable interceptable = $ic;
        // If the interceptor sets bit 1 of the flag, it constructs the object itself and the outer
        // reference below is not assigned.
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
        // Batches are not handled; the method ends on both branches.
        if (interceptable == null || interceptable.invokeIL(1048577, this, type, arrayList) == null) {
            return;
        }
    }

    @Override
    public void dealMessage(int type, ChatMsg msg) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeIL(1048576, this, type, msg) == null) {
            // The instanceof check keeps the cast safe and silently drops every other message
            // type.
            if (msg instanceof NotifyCustomerMsg) {
                this.this$0.sendNoticeBroadcast(this.this$0.mContext, (NotifyCustomerMsg) msg);
            }
        }
    }
}
