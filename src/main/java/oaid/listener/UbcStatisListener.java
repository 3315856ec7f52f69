/*
 * Handles the "oaid_ubc_statis" update command, which drives the general switch. addPostData
 * reports the applied version, and executeCommand stores the payload's switch and time_gap fields
 * when the command version is new, then records that version. The version lives under its own key,
 * oaid_ubc_statis_version, separate from the command key used in the post data.
 */
package oaid.listener;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.config.AppConfig;
import com.baidu.searchbox.net.update.v2.JsonUpdateCommandListener;
import com.baidu.searchbox.net.update.v2.UpdateAction;

import org.json.JSONException;
import org.json.JSONObject;

import postdata.UpdatePostData;

/**
 * @Package oaid.listener
 * @Description UBC统计开关更新回调
 */
public class UbcStatisListener extends JsonUpdateCommandListener {
    public static boolean debug = AppConfig.isDebug();

    @Override
    public void addPostData(Context context, String prodName, String key, UpdatePostData requestParams) throws JSONException {
        final String version = getLocalVersion(context, prodName, key);
        if (requestParams != null && requestParams.getVersions() != null) {
            // Sent under the command key, although getLocalVersion reads the version from a
            // different preference key.
            requestParams.getVersions().put(ConfigHolder.KEY_OAID_UBC_STATIS, version);
            if (debug) {
                Log.i("MsaUbcStatisListener", "post data version. === " + requestParams.getVersions());
            }
        }
    }

    @Override
    public boolean executeCommand(Context context, String app, String cmd, UpdateAction<JSONObject> command) {
        // Acts only for the "oaid_ubc_statis" command with a non-null payload.
        if (command != null && command.data != null && TextUtils.equals(cmd, ConfigHolder.KEY_OAID_UBC_STATIS)) {
            if (debug) {
                Log.i("MsaUbcStatisListener", "executeCommand: " + ((JSONObject) command.data).toString());
            }
            String oldVersion = getLocalVersion(context, app, cmd);
            // An unchanged version means the command was already applied, so it returns false
            // without writing.
            if (!command.version.equals(oldVersion)) {
                String jObjStr = ((JSONObject) command.data).toString();
                if (!TextUtils.isEmpty(jObjStr)) {
                    try {
                        JSONObject jsonObject = new JSONObject(jObjStr);
                        String switchValue = jsonObject.optString(ConfigMarker.JSON_OAID_UBC_SWITCH);//json解析
                        String timeValue = jsonObject.optString(ConfigMarker.JSON_OAID_UBC_TIME_GAP);
                        // The stored switch feeds isSwitchOn(OAID_SWITCH), which is true only when
                        // the value is not "1"; for example, "0" yields true, and a missing field
                        // stores "", which also yields true.
                        PrefsStore.getInstance().putString(ConfigMarker.KEY_OAD_SWITCH, switchValue);
                        // The time gap is kept as a raw string; nothing here checks that it is
                        // numeric.
                        PrefsStore.getInstance().putString(ConfigMarker.KEY_OAID_TIME, timeValue);
                        // The version is written after both values, so a failed parse leaves it
                        // unchanged.
                        PrefsStore.getInstance().putString(ConfigMarker.KEY_OAID_UBC_STATIS_VERSION, command.version);
                    } catch (Exception e) {
                        return false;
                    }
                    if (debug) {
                        Log.i("MsaUbcStatisListener", "executeCommand done");
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getLocalVersion(Context context, String app, String cmd) {
        return PrefsStore.getInstance().getString(ConfigMarker.KEY_OAID_UBC_STATIS_VERSION, ConfigMarker.CONFIG_OAID_UBC_STATIS_VERSION);
    }
}
