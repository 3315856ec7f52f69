/*
 * Stand-in for the host cloud-config framework's command listener (com.baidu.searchbox.net.update.v2):
 * reports the version it holds (sent with the request for commands) and runs the command of its id.
 */
package com.baidu.searchbox.net.update.v2;

import android.content.Context;

import org.json.JSONException;

import postdata.UpdatePostData;

public abstract class UpdateCommandListener<T> {
    public abstract String getLocalVersion(Context context, String action, String commandId);

    public abstract void addPostData(Context context, String action, String commandId, UpdatePostData postData)
            throws JSONException;

    /** True when the command was taken (a new version), false when it changed nothing. */
    public abstract boolean executeCommand(Context context, String action, String commandId, UpdateAction<T> command);
}
