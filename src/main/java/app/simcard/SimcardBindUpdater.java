/*
 * Handles the "simcard_bind" update command, whose version lives in the preference of the same
 * name (default "0"). addPostData reports that version under "simcard_bind". For a command with a
 * differing version, executeCommand stores the version and the payload's bind_status in
 * "pref_simcard_bindstatus", then tells SimcardBindStatusManager that the status changed.
 */
package app.simcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.util.sp.PreferenceUtils;
import com.baidu.searchbox.net.update.v2.UpdateAction;
import com.baidu.searchbox.net.update.v2.UpdateCommandListener;
import com.baidu.searchbox.simcard.update.SimcardBindModel;

import com.baidu.searchbox.config.AppConfig;

import org.json.JSONException;

import postdata.UpdatePostData;
import simcardbind.SimcardBindStatusManager;

public class SimcardBindUpdater extends UpdateCommandListener<SimcardBindModel> {
    public static final String TAG = "b";

    /**
     * Mutable flag, initialised from the app config, that enables payload logging in
     * executeCommand.
     */
    public static Boolean DEBUG = AppConfig.DEBUG;

    public SimcardBindUpdater() {
    }

    @Override
    public String getLocalVersion(Context context, String taskid, String subtask) {
        return PreferenceUtils.getString("simcard_bind", "0");
    }

    @Override
    public void addPostData(Context context, String source, String commandId, UpdatePostData udcJson) throws JSONException {
        String result = getLocalVersion(context, source, commandId);
        if (udcJson != null && udcJson.getVersions() != null) {
            udcJson.getVersions().put("simcard_bind", result);
        }
    }

    @Override
    public boolean executeCommand(Context context, String source, String commandId, UpdateAction<SimcardBindModel> udcModel) {
        if (udcModel == null || udcModel.data == null) {
            return false;
        }
        if (TextUtils.equals(commandId, "simcard_bind")) {
            if (DEBUG) {
                Log.d(TAG, "executeCommand: " + udcModel.data.toString());
            }

            String result = getLocalVersion(context, source, commandId);
            if (TextUtils.equals(udcModel.version, result)) {
                return false;
            }
            PreferenceUtils.setString("simcard_bind", udcModel.version);
            PreferenceUtils.setString("pref_simcard_bindstatus", udcModel.data.bind_status);

            // Runs after both preferences are written, so the manager is notified only once the
            // new status is stored.
            SimcardBindStatusManager.getInstance().onBindStatusChanged();

            return true;
        }

        return false;
    }
}
