/*
 * Abstract holder for the parameters of a liveness or other biometric check, which the host reads
 * and then completes by calling setIdentifyToken. Construction can be taken over by the Titan
 * runtime interceptor. When it is not, verifyType and nation start as empty strings rather than
 * null, while every other field keeps its Java default.
 */
package com.baidu.sapi2;

import android.os.Bundle;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public abstract class SapiWebView$BiometricsIdentifyResult {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public static final String LIVENESS_RECOGNIZE_TYPE_BDUSS = "bduss";
    public static final String LIVENESS_RECOGNIZE_TYPE_AUTHTOKEN = "authtoken";
    public static final String LIVENESS_RECOGNIZE_TYPE_CERTINFO = "certinfo";
    public static final String ERROR_MSG_GET_STOKEN_FAILED = "服务异常，请稍后再试";
    public static final int ERROR_CODE_GET_STOKEN_FAILED = -402;

    public int recordVideo; // 活体识别是否录制视频
    public int biometricType; // 活体识别类型
    public int showGuidePage; // 是否显示引导页
    public String subPro; // 活体识别二级产品线
    public String authToken;
    public String livenessRecogType;
    public Bundle extraParams;
    public String realName; // 真实姓名
    public String idCardNum; // 身份证号码
    public String verifyType; // 校验类型
    public String nation; // 校验国别
    public String phoneNum;

    public SapiWebView$BiometricsIdentifyResult() {
        Interceptable interceptable = $ic;
        // When an interceptor is installed and sets bit 1 of the flag, it runs the constructor
        // body for this instance and we return early. The empty-string defaults below are then
        // skipped, so verifyType and nation stay null.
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
        verifyType = "";
        nation = "";
    }

    public abstract void setIdentifyToken(String identifyToken);
}
