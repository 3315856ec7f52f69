/*
 * Callback through which the host is asked to run a biometric check and answer through the result
 * object.
 */
package com.baidu.sapi2;

/**
 * 通过此回调，通知宿主进行人脸识别或者其他生物学识别
 */
public interface SapiWebView$BiometricsIdentifyCallback {

    public static int LIVENESS_RECOG = 1;//人脸识别

    public void onBiometricsIdentify(SapiWebView$BiometricsIdentifyResult result);
}
