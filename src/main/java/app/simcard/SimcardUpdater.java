/*
 * Handles the "simcard" update command, whose version is kept in the preference "simcard" (default
 * "0"). addPostData sends that version under "simcard". When a command's version differs from it,
 * executeCommand records the new version and sets "key_simcard_switch" from the payload's auth
 * field.
 */
package app.simcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.util.sp.PreferenceUtils;
import com.baidu.searchbox.net.update.v2.UpdateAction;
import com.baidu.searchbox.net.update.v2.UpdateCommandListener;
import com.baidu.searchbox.simcard.update.SimcardModel;

import com.baidu.searchbox.config.AppConfig;

import org.json.JSONException;

import postdata.UpdatePostData;

public class SimcardUpdater extends UpdateCommandListener<SimcardModel> {
    public static final String TAG = "d";

    /**
     * Mutable flag, initialised from the app config, that enables payload logging in
     * executeCommand.
     */
    public static Boolean DEBUG = AppConfig.DEBUG;

    public SimcardUpdater() {
    }

    @Override
    public String getLocalVersion(Context context, String taskid, String subtask) {
        return PreferenceUtils.getString("simcard", "0");
    }

    @Override
    public void addPostData(Context context, String source, String commandId, UpdatePostData udcJson) throws JSONException {
        String result = getLocalVersion(context, source, commandId);
        if (udcJson != null && udcJson.getVersions() != null) {
            udcJson.getVersions().put("simcard", result);
        }
    }

    @Override
    public boolean executeCommand(Context context, String source, String commandId, UpdateAction<SimcardModel> udcModel) {
        if (udcModel == null || udcModel.data == null) {
            return false;
        }
        if (TextUtils.equals(commandId, "simcard")) {
            if (DEBUG) {
                Log.d(TAG, "executeCommand: " + udcModel.data.toString());
            }

            String result = getLocalVersion(context, source, commandId);
            if (TextUtils.equals(udcModel.version, result)) {
                return false;
            }
            PreferenceUtils.setString("simcard", udcModel.version);
            // True only for auth exactly "1"; null or any other value yields false.
            PreferenceUtils.setBoolean("key_simcard_switch", TextUtils.equals(udcModel.data.auth, "1"));

            return true;
        }

        return false;
    }
}
