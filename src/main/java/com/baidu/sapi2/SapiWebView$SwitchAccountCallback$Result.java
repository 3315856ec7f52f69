/*
 * Plain data object describing the outcome of an account switch: the switch and login types, user
 * and display names, encryptedUid and an extra JSON string. The fields are unset until the code
 * that reports the switch fills them.
 */
package com.baidu.sapi2;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * 当前结果
 *
 */
public class SapiWebView$SwitchAccountCallback$Result {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public int switchAccountType; // 切换账号类型

    public String userName; // 结果对应的用户名称

    public String displayName; // 结果对应的显示名称

    public int loginType; //结果对应的账号登录类型

    public String encryptedUid; //结果对应的encryptedUid

    public String extraJson; //结果对应的Json字符串，方便业务线自己处理

    public SapiWebView$SwitchAccountCallback$Result() {
        Interceptable interceptable = $ic;
        // With a Titan interceptor installed that sets bit 1 of the flag, construction is handed
        // to it and we return early; otherwise the int fields are 0 and the strings null.
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
    }
}
