/*
 * Two queries, upload decision and interval, that the switch proxy answers.
 */
package com.baidu.speech.upload;

import android.content.Context;

public interface SwitchPersistence$IUploadSwitch {
    boolean isNeedUpload(Context context);

    int getInterval();
}
