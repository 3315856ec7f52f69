/*
 * Handles the "oaid_xm" update command. addPostData reports the locally applied version.
 * executeCommand, when the command version differs, stores the payload's close and cache_time
 * fields and then the new version in PrefsStore. The close value shares its key string with
 * KEY_OAD_SWITCH_XIAOMI, so it becomes what isSwitchOn(OAID_SWITCH_XIAOMI) reads.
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
 * @Description 小米oaid更新回调
 */
public class XmOaidListener extends JsonUpdateCommandListener {
    public static boolean debug = AppConfig.isDebug();
    /**
     * Default cache time as a string, "2880", the same default the hw listener uses.
     */
    public static String cacheTtl = String.valueOf(ConfigMarker.CONFIG_OAID_CACHE_TIME);

    @Override
    public void addPostData(Context context, String prodName, String key, UpdatePostData requestParams) throws JSONException {
        final String version = getLocalVersion(context, prodName, key);
        if (requestParams != null && requestParams.getVersions() != null) {
            // Sent under the key "oaid_xm"; nothing is added when requestParams or its versions
            // map is null.
            requestParams.getVersions().put(ConfigHolder.KEY_OAID_XM_VERSION, version);
            if (debug) {
                Log.i("OaidXmSdkListener", "post data version. === " + requestParams.getVersions());
            }
        }
    }

    @Override
    public boolean executeCommand(Context context, String app, String cmd, UpdateAction<JSONObject> command) {
        // Acts only for the "oaid_xm" command with a non-null payload.
        if (command != null && command.data != null && TextUtils.equals(cmd, ConfigHolder.KEY_OAID_XM_VERSION)) {
            if (debug) {
                Log.i("OaidXmSdkListener", "executeCommand: " + ((JSONObject) command.data).toString());
            }
            final String oldVersion = getLocalVersion(context, app, cmd);
            // A version equal to the stored one is skipped, so a repeated command returns false.
            if (!command.version.equals(oldVersion)) {
                String jObjStr = ((JSONObject) command.data).toString();
                if (!TextUtils.isEmpty(jObjStr)) {
                    try {
                        JSONObject jsonObject = new JSONObject(jObjStr);
                        String close = jsonObject.optString(ConfigMarker.JSON_OAID_XM_CLOSE);//json解析
                        String cache_time = jsonObject.optString(ConfigMarker.JSON_OAID_XM_CACHE_TIME);
                        // Stored under "oaid_xm_close", which isSwitchOn(OAID_SWITCH_XIAOMI)
                        // reads; only "1" makes that switch true.
                        PrefsStore.getInstance().putString(ConfigHolder.KEY_OAID_XM_CLOSE, close);
                        PrefsStore.getInstance().putString(ConfigHolder.KEY_OAID_XM_CACHE_TIME, cache_time);
                        // Writing the version last means it advances only after close and cache
                        // time are stored.
                        PrefsStore.getInstance().putString(ConfigHolder.KEY_OAID_XM_SDK_VERSION, command.version);
                    } catch (Exception e) {
                        return false;
                    }
                    if (debug) {
                        Log.i("OaidXmSdkListener", "executeCommand done");
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getLocalVersion(Context context, String app, String cmd) {
        // Returns "0" until an xm command has been applied.
        return PrefsStore.getInstance().getString(ConfigHolder.KEY_OAID_XM_SDK_VERSION, ConfigMarker.CONFIG_OAID_XM_VERSION);
    }
}
