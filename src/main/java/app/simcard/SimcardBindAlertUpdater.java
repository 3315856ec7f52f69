/*
 * Handles the "simcard_bind_alert" update command, storing its version in the preference of the
 * same name (default "0"). addPostData reports that version under "simcard_bind_alert". When an
 * incoming command's version differs, executeCommand saves the new version and then passes the
 * whole command to SimcardBindAlertManager.
 */
package app.simcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.util.sp.PreferenceUtils;
import com.baidu.searchbox.net.update.v2.UpdateAction;
import com.baidu.searchbox.net.update.v2.UpdateCommandListener;
import com.baidu.searchbox.simcard.update.SimcardBindAlertModel;

import com.baidu.searchbox.config.AppConfig;

import org.json.JSONException;

import postdata.UpdatePostData;
import simcardalert.SimcardBindAlertManager;

public class SimcardBindAlertUpdater
        extends UpdateCommandListener<SimcardBindAlertModel> {
    public static final String TAG = "a";

    /**
     * Mutable flag, initialised from the app config, that enables payload logging in
     * executeCommand.
     */
    public static Boolean DEBUG = AppConfig.DEBUG;

    public SimcardBindAlertUpdater() {
    }

    @Override
    public String getLocalVersion(Context context, String taskid, String subtask) {
        return PreferenceUtils.getString("simcard_bind_alert", "0");
    }

    @Override
    public void addPostData(Context context, String source, String commandId, UpdatePostData udcJson) throws JSONException {
        String result = getLocalVersion(context, source, commandId);
        if (udcJson != null && udcJson.getVersions() != null) {
            udcJson.getVersions().put("simcard_bind_alert", result);
        }
    }

    @Override
    public boolean executeCommand(Context context, String source, String commandId, UpdateAction<SimcardBindAlertModel> udcModel) {
        if (udcModel == null || udcModel.data == null) {
            return false;
        }
        if (TextUtils.equals(commandId, "simcard_bind_alert")) {
            if (DEBUG) {
                Log.d(TAG, "executeCommand: " + udcModel.data.toString());
            }

            String result = getLocalVersion(context, source, commandId);
            if (TextUtils.equals(udcModel.version, result)) {
                return false;
            }
            // Saved before the manager is called, so if the callback throws, this version still
            // counts as applied.
            PreferenceUtils.setString("simcard_bind_alert", udcModel.version);

            SimcardBindAlertManager.getInstance().onAlertDataUpdated(udcModel);
            return true;
        }

        return false;
    }
}
