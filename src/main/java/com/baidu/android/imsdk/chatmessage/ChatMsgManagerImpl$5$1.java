/*
 * Runnable that requests one message by id through ChatMsgManager.fetchMsgidByMsgid, using the
 * category and id captured at construction. It passes the id as both the third and fourth
 * argument, and passes no listener, so this task does nothing with the outcome. It is created and
 * queued by the clue-update listener.
 */
package com.baidu.android.imsdk.chatmessage;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ChatMsgManagerImpl$5$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ChatMsgManagerImpl$5 this$1;
    public long val$beginId;
    public int val$needCategory;

    public ChatMsgManagerImpl$5$1(ChatMsgManagerImpl$5 this$1, int needCategory, long beginId) {
        // When the interceptor sets bit 1 of the flag, it takes over construction and the captured
        // values are not stored.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[3];
            context.initArgs = args;
            args[0] = this$1;
            args[1] = needCategory;
            args[2] = beginId;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$1 = this$1;
        this.val$needCategory = needCategory;
        this.val$beginId = beginId;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Uses the static manager context, so it does not depend on the enclosing listener's
            // state at run time.
            ChatMsgManager.fetchMsgidByMsgid(ChatMsgManagerImpl.mContext, this.val$needCategory, -1L, this.val$beginId, this.val$beginId, 1, 1, null);
        }
    }
}
