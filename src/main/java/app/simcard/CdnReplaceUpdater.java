/*
 * Handles the "cdn_replace" update command for domain replacement data. getLocalVersion reads the
 * stored version from preference "cdn_replace_v", defaulting to "0". addPostData reports that
 * version under "cdn_replace", and executeCommand hands a command with a differing version,
 * together with its JSON payload, to CdnReplaceManager's store. This class itself never writes
 * "cdn_replace_v".
 */
package app.simcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.util.sp.PreferenceUtils;
import com.baidu.searchbox.net.update.v2.JsonUpdateCommandListener;
import com.baidu.searchbox.net.update.v2.UpdateAction;

import com.baidu.searchbox.config.AppConfig;
import cdnreplace.CdnReplaceManager;

import org.json.JSONException;
import org.json.JSONObject;

import postdata.UpdatePostData;

/**
 * 域名替换 Updater
 */
public class CdnReplaceUpdater extends JsonUpdateCommandListener {
    public static final String TAG = "c";

    /**
     * Mutable flag, initialised from the app config, that turns on payload logging in
     * executeCommand.
     */
    public static Boolean DEBUG = AppConfig.DEBUG;

    public CdnReplaceUpdater() {
    }

    @Override
    public String getLocalVersion(Context context, String taskid, String subtask) {
        return PreferenceUtils.getString("cdn_replace_v", "0");
    }

    @Override
    public void addPostData(Context context, String source, String commandId, UpdatePostData udcJson) throws JSONException {
        String result = getLocalVersion(context, source, commandId);
        if (udcJson != null && udcJson.getVersions() != null) {
            udcJson.getVersions().put("cdn_replace", result);
        }
    }

    @Override
    public boolean executeCommand(Context context, String source, String commandId, UpdateAction udcModel) {
        if (udcModel == null || udcModel.data == null) {
            return false;
        }
        if (TextUtils.equals(commandId, "cdn_replace")) {
            if (DEBUG) {
                Log.d(TAG, "executeCommand: " + ((JSONObject) udcModel.data).toString());
            }

            String result = getLocalVersion(context, source, commandId);
            if (TextUtils.equals(udcModel.version, result)) {
                return false;
            }
            CdnReplaceManager.Store.getInstance().update(udcModel.version, ((JSONObject) udcModel.data).toString());

            return true;
        }

        return false;
    }
}
