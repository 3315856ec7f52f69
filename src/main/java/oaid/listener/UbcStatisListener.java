package oaid.listener;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.config.AppConfig;
import com.baidu.searchbox.net.update.v2.b_2;
import com.baidu.searchbox.net.update.v2.h_2;

import org.json.JSONException;
import org.json.JSONObject;

import request.RequestParams;

/**
 * @Package oaid.listener
 * @Description UBC统计开关更新回调
 */
public class UbcStatisListener extends h_2 {
    public static boolean debug = AppConfig.isDebug();

    @Override
    public void a(Context context, String prodName, String key, RequestParams requestParams) throws JSONException {
        final String version = e(context, prodName, key);
        if (requestParams != null && requestParams.getParams() != null) {
            requestParams.getParams().put(ConfigHolder.KEY_OAID_UBC_STATIS, version);
            if (debug) {
                Log.i("MsaUbcStatisListener", "post data version. === " + requestParams.getParams());
            }
        }
    }

    @Override
    public boolean c(Context context, String app, String cmd, b_2 command) {
        if (command != null && command.c != null && TextUtils.equals(cmd, ConfigHolder.KEY_OAID_UBC_STATIS)) {
            if (debug) {
                Log.i("MsaUbcStatisListener", "executeCommand: " + ((JSONObject) command.c).toString());
            }
            String oldVersion = e(context, app, cmd);
            if (!command.a.equals(oldVersion)) {
                String jObjStr = ((JSONObject) command.c).toString();
                if (!TextUtils.isEmpty(jObjStr)) {
                    try {
                        JSONObject jsonObject = new JSONObject(jObjStr);
                        String switchValue = jsonObject.optString(ConfigMarker.JSON_OAID_UBC_SWITCH);//json解析
                        String timeValue = jsonObject.optString(ConfigMarker.JSON_OAID_UBC_TIME_GAP);
                        // The switch goes to "oad_switch", which OaidSwitch reads inverted: "1"
                        // turns OAID_SWITCH off, and a missing field stores "", which turns it on.
                        PrefsStore.getInstance().putString(ConfigMarker.KEY_OAD_SWITCH, switchValue);
                        PrefsStore.getInstance().putString(ConfigMarker.KEY_OAID_TIME, timeValue);
                        // Version is stored last, so a throw before this leaves the old version
                        // and the same version is applied again later.
                        PrefsStore.getInstance().putString(ConfigMarker.KEY_OAID_UBC_STATIS_VERSION, command.a);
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
    public String e(Context context, String app, String cmd) {
        return PrefsStore.getInstance().getString(ConfigMarker.KEY_OAID_UBC_STATIS_VERSION, ConfigMarker.CONFIG_OAID_UBC_STATIS_VERSION);
    }
}
