/*
 * Stand-in for the avatar SDK's licence client (com.baidu.vis.virtual.license) and the licence server
 * behind it. No licence can be had here: no key is made, and every check is refused.
 */
package com.baidu.vis.virtual.license;

import android.content.Context;
import android.provider.Settings;

public class AndroidLicenser {

    public enum ErrorCode {
        SUCCESS,
        LICENSE_PARAM_ERROR,
        LICENSE_LOCAL_FILE_ERROR,
        LICENSE_REFUSED,
        OTHER_ERROR
    }

    private static final AndroidLicenser INSTANCE = new AndroidLicenser();

    public static AndroidLicenser getInstance() {
        return INSTANCE;
    }

    /** The client starts; it has no licence yet. */
    public static boolean init(Context context) {
        return context != null;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A licence file is checked with the licence server, which refuses it. */
    public ErrorCode authFromFile(Context context, String licenseFile, String licenseName, boolean batch, int versionType) {
        return ErrorCode.LICENSE_REFUSED;
    }

    public ErrorCode authFromMemory(Context context, String key, String[] licenseContent, String licenseName, int versionType) {
        return ErrorCode.LICENSE_REFUSED;
    }

    public BDLicenseLocalInfo authGetLocalInfo(Context context, int versionType) {
        return new BDLicenseLocalInfo(context == null ? "" : getDeviceId(context), "no license");
    }
}
