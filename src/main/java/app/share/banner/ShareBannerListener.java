/*
 * Keeps the share banner settings in step with server pushes. addPostData sends the stored version
 * under the key share_banner. When a reply with that scope arrives, executeCommand passes the
 * payload to applyConfig. applyConfig stores the version, then the whole JSON as a string, then
 * each field in ShareConfigStore: the black and white image URLs, link, id, title and image title.
 * If reading the fields fails, the stored JSON string is emptied.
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
 * 监听分享Banner数据更新
 */
public class ShareBannerListener extends JsonUpdateCommandListener {
    public static boolean debug = AppConfig.isDebug();

    @Override
    public void addPostData(Context context, String from, String scope, UpdatePostData bridge) throws JSONException {
        if (bridge != null && bridge.getVersions() != null) {
            bridge.getVersions().put("share_banner", ShareConfigStore.getShareBannerVersion());
        }
    }

    /**
     * @return true：已处理本次配置信息；false：配置不匹配或为空
     */
    @Override
    public boolean executeCommand(Context context, String from, String scope, UpdateAction<JSONObject> updater) {
        if (updater != null && updater.data != null) {
            if (TextUtils.equals(scope, "share_banner")) {
                if (debug) {
                    android.util.Log.d("ShareCommandListener", "action == " + scope + "version = " + updater.version + " config = " + updater.data);
                }
                applyConfig((JSONObject) updater.data, updater.version);
                return true;
            }
        }
        return false;
    }

    @Override
    public String getLocalVersion(Context context, String from, String scope) {
        return ShareConfigStore.getShareBannerVersion();
    }

    public final void applyConfig(JSONObject json, String version) {
        //拉取到新配置后,会先保存版本号,然后才会保存具体对应的配置项的值
        ShareConfigStore.setShareBannerVersion(version);
        ShareConfigStore.setShareBannerConfig(json.toString());
        try {
            // optJSONObject returns null when image is missing or is not an object, and the next
            // optString call then throws. The catch empties the raw config string, the version
            // written above stays, and none of the field setters below run.
            JSONObject image = json.optJSONObject("image");
            String black_pic = image.optString("black");
            String white_pic = image.optString("white");
            ShareConfigStore.setBlackImageUrl(black_pic);//保存黑色图片
            ShareConfigStore.setWhiteImageUrl(white_pic);//保存白色图片
            // optString returns an empty string for an absent key, so a missing url, id or title
            // is stored as empty rather than skipped.
            ShareConfigStore.setBannerUrl(json.optString("url"));//保存url
            ShareConfigStore.setBannerId(json.optString("id"));//保存id
            ShareConfigStore.setBannerTitle(json.optString("title"));//保存title
            ShareConfigStore.setImageTitle(json.optString("image_title"));//保存图片标题
        } catch (Exception e) {
            ShareConfigStore.setShareBannerConfig("");
            e.printStackTrace();
        }
    }
}
