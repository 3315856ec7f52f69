/*
 * Holds the arguments of one copyDataToSdcard call until the worker thread handles it as a
 * CROP_DATA message and reports through callback.
 */
package com.baidu.vis.core.auth;

import android.content.Context;

public class CopyDataRequest {
    public Context context;
    public String sourcePath;
    public String targetPath;
    public CalveNoAuth.Callback callback;

    public CopyDataRequest(Context context, String sourcePath, String targetPath,
                           CalveNoAuth.Callback callback) {
        this.context = context;
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
        this.callback = callback;
    }
}
