/*
 * Keeps one on/off switch for screenshot upload reporting in step with server pushes. The update
 * framework calls addPostData, which sends the stored version under the key screenshot_uploadubc.
 * When a reply arrives, executeCommand passes a payload with a matching scope to applyConfig,
 * which writes the new version and the switch into ShareConfigStore.
 */
package app.share.banner;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.config.AppConfig;
import com.baidu.searchbox.net.update.v2.JsonUpdateCommandListener;
import com.baidu.searchbox.net.update.v2.UpdateAction;

import postdata.UpdatePostData;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监听截图上报UBC更新
 */
public class ScreenshotUploadListener extends JsonUpdateCommandListener {
    public static boolean debug = AppConfig.isDebug();

    @Override
    public void addPostData(Context context, String from, String scope, UpdatePostData bridge) throws JSONException {
        if (bridge != null && bridge.getVersions() != null) {
            bridge.getVersions().put("screenshot_uploadubc", getLocalVersion(context, from, scope));
        }
    }

    /**
     * @return true：已处理本次配置信息；false：配置不匹配或为空
     */
    @Override
    public boolean executeCommand(Context context, String from, String scope, UpdateAction<JSONObject> updater) {
        // Both the null checks and the exact scope match must pass before the payload is cast;
        // otherwise the method returns false and nothing is stored.
        if (updater != null && updater.data != null) {
            if (TextUtils.equals(scope, "screenshot_uploadubc")) {
                if (debug) {
                    android.util.Log.d("ScreenShotUploadUBC", "action == " + scope + "version = " + updater.version + " config = " + updater.data);
                }
                applyConfig((JSONObject) updater.data, updater.version);
                return true;
            }
        }
        return false;
    }

    @Override
    public String getLocalVersion(Context context, String from, String scope) {
        return ShareConfigStore.getScreenshotUploadVersion();
    }

    public final void applyConfig(JSONObject json, String version) {
        ShareConfigStore.setScreenshotUploadVersion(version);
        // optBoolean gives false when the key is missing or not a boolean, so a payload without it
        // turns the switch off.
        ShareConfigStore.setScreenshotUploadEnabled(json.optBoolean("screenshot_uploadubc"));
    }

}
