/*
 * Carries one authorization request to the worker thread. licenseFile holds whatever the caller
 * sent: appId, token or an empty string. versionType is not kept.
 */
package com.baidu.vis.core.auth;

import android.content.Context;

public class LicenseRequest {
    public boolean batch;
    public String licenseFile;
    public String licenseName;
    public Context context;
    public CalveNoAuth.Callback callback;

    public LicenseRequest(Context context, String licenseFile, String licenseName, boolean batch, int versionType,
                          CalveNoAuth.Callback callback) {
        this.context = context;
        this.licenseFile = licenseFile;
        this.licenseName = licenseName;
        this.batch = batch;
        this.callback = callback;
    }
}
