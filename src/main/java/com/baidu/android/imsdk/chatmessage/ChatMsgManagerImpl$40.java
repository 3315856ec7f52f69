/*
 * Callback that completes a count of sent messages over a time range. It receives a partial count
 * in onResult and adds the chat database count, but only when the account is not in the media
 * role. It then adds the group message count for the same begin and end times, logs the total and
 * hands it to the wrapped listener. The constructor stores the enclosing manager, the range and
 * the listener. While the static interceptor is set, both construction and onResult are offered to
 * it first.
 */
package com.baidu.android.imsdk.chatmessage;

import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.chatmessage.db.ChatMessageDBManager;
import com.baidu.android.imsdk.group.db.GroupMessageDAOImpl;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ChatMsgManagerImpl$40 implements IShowSendMsgPVListener {
    /**
     * Static hook shared by every instance; when null, each method runs its own body directly.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public long val$beginTime;
    public ChatMsgManagerImpl this$0;
    public long val$endTime;
    public IShowSendMsgPVListener val$listener;

    public ChatMsgManagerImpl$40(ChatMsgManagerImpl this$0, long beginTime, long endTime, IShowSendMsgPVListener listener) {
        Interceptable interceptable = $ic;
        // With an interceptor present, the four arguments are packed in constructor order; if it
        // sets bit 1 of the flag it runs the body itself and the fields below stay unassigned.
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[4];
            context.initArgs = args;
            args[0] = this$0;
            args[1] = beginTime;
            args[2] = endTime;
            args[3] = listener;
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
        this.val$beginTime = beginTime;
        this.val$endTime = endTime;
        this.val$listener = listener;
    }

    @Override
    public void onResult(int msgPV) {
        Interceptable interceptable = $ic;
        // No interceptor, or a null return from it, lets the local summing run.
        if (interceptable == null || interceptable.invokeI(1048576, this, msgPV) == null) {
            int msgPV2;
            // Media-role accounts skip the chat database, e.g. an incoming 3 plus a group count of
            // 1 gives 4, while a non-media account whose database adds 2 gives 6.
            if (!AccountManager.getMediaRole(ChatMsgManagerImpl.mContext)) {
                msgPV2 = msgPV + ChatMessageDBManager.getInstance(ChatMsgManagerImpl.mContext).showSendMsgPV(this.val$beginTime, this.val$endTime);
            } else {
                msgPV2 = msgPV;
            }
            msgPV2 += GroupMessageDAOImpl.showSendMsgPV(ChatMsgManagerImpl.mContext, this.val$beginTime, this.val$endTime);
            LogUtils.d(ChatMsgManagerImpl.TAG, "showSendMsgPV msgPV\uff1a" + msgPV2);
            // With a null listener the total is only logged.
            if (this.val$listener != null) {
                this.val$listener.onResult(msgPV2);
            }
        }
    }
}
