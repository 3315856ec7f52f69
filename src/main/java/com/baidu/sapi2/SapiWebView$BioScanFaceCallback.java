/*
 * Callback through which the host is asked to run a face scan, reporting back through the given
 * result.
 */
package com.baidu.sapi2;

/**
 * 通过此回调，通知宿主进行人脸识别
 */
public interface SapiWebView$BioScanFaceCallback {

    public static int BIO_SCAN_FACE_REG = 1;

    public static int BIO_SCAN_FACE_LOGIN = 2;

    public void onBioScanFace(SapiWebView$BioScanFaceCallback$BioScanFaceResult result);
}
