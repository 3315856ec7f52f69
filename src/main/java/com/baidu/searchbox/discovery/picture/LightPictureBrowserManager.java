/*
 * Every entry point ends in open(Context, LaunchParams), which starts the browser activity only
 * when there is at least one picture. The list and single-url paths build parameters with no
 * button flags or statistics, while openUrl goes through parse. build turns urls into picture
 * items with per-position button flags, fills the statistics fields and also sets the activity's
 * static character and prompt ids.
 */
package com.baidu.searchbox.discovery.picture;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.picture.PictureBrowserManager;
import com.baidu.searchbox.picture.params.LaunchParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import browsemodel.PictureItem;
import browsemodel.PictureItemExtra;

/**
 * The light picture browser service ("picture"/"light_picture_browser"): opens the picture browser
 * page for a list of pictures, launch parameters, one picture or the app's JSON launch text.
 */
public class LightPictureBrowserManager implements PictureBrowserManager {

    @Override
    public void open(Context context, List imageWrappers) {
        ArrayList<String> urls = new ArrayList<>();
        if (imageWrappers != null) {
            for (Object wrapper : imageWrappers) {
                // String.valueOf turns each wrapper into its toString text and a null element into
                // the text "null".
                urls.add(String.valueOf(wrapper));
            }
        }
        // A null or empty list yields parameters with no pictures, which open(Context,
        // LaunchParams) ignores.
        open(context, build(urls, null, 0, null));
    }

    @Override
    public void open(Context context, LaunchParams launchParams) {
        if (launchParams != null && !launchParams.getPictureItems().isEmpty()) {
            LightPictureBrowseActivity.start(context, launchParams);
        }
    }

    @Override
    public void open(Context context, String url, boolean fullScreenImage) {
        if (!TextUtils.isEmpty(url)) {
            LaunchParams params = build(new ArrayList<>(Collections.singletonList(url)), null, 0, null);
            // fullScreenImage true hides the page counter.
            params.showPageCounter = !fullScreenImage;
            open(context, params);
        }
    }

    @Override
    public void openUrl(Context context, String json) {
        open(context, parse(json));
    }

    /**
     * Launch parameters from the app's launch text: the pictures ("url"), each picture's buttons
     * ("imageUrls": showShareBtn, showSetBackgroundBtn), where to start ("currentIndex", else "index")
     * and the statistics ("logParams": ext, params.page, params.source). Null when it names no picture
     * or is not JSON.
     */
    public static LaunchParams parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            ArrayList<String> urls = new ArrayList<>();
            JSONArray urlArray = obj.optJSONArray("url");
            for (int i = 0; urlArray != null && i < urlArray.length(); i++) {
                urls.add(urlArray.optString(i));
            }
            // An absent, non-array or empty "url" gives null.
            if (urls.isEmpty()) {
                return null;
            }
            // has decides, so currentIndex wins even at 0: {"currentIndex":0,"index":3} starts at
            // 0; with neither key optInt gives 0.
            int index = obj.has("currentIndex") ? obj.optInt("currentIndex") : obj.optInt("index");
            return build(urls, obj.optJSONArray("imageUrls"), index, obj.optJSONObject("logParams"));
        } catch (Exception e) {
            return null;
        }
    }

    private static LaunchParams build(ArrayList<String> urls, JSONArray buttons, int index, JSONObject logParams) {
        LaunchParams params = new LaunchParams();
        for (int i = 0; i < urls.size(); i++) {
            // Button flags match pictures by position; past the end of a shorter array
            // optJSONObject returns null, so those pictures get both buttons off.
            JSONObject flags = buttons == null ? null : buttons.optJSONObject(i);
            PictureItemExtra extra = new PictureItemExtra();
            extra.shareEnabled = flags != null && flags.optBoolean("showShareBtn");
            extra.editEnabled = flags != null && flags.optBoolean("showSetBackgroundBtn");
            extra.characterEnabled = Boolean.TRUE;
            params.getPictureItems().add(new PictureItem(urls.get(i), extra));
        }
        // The same list object is stored, not a copy.
        params.pictureUrls = urls;
        params.index = index;
        JSONObject ext = logParams == null ? null : logParams.optJSONObject("ext");
        JSONObject stat = logParams == null ? null : logParams.optJSONObject("params");
        params.extJson = ext == null ? "" : ext.toString();
        if (stat != null) {
            params.page = stat.optString("page");
            params.source = stat.optString("source");
            // sourceKey and sourceFrom mirror page and source; without a "params" object all four
            // keep their LaunchParams defaults.
            params.sourceKey = params.page;
            params.sourceFrom = params.source;
        }
        // Written on every build, including the url-list and single-url paths where they become
        // null; an ext lacking these keys gives the empty string from optString.
        LightPictureBrowseActivity.characterId = ext == null ? null : ext.optString("character_id");
        LightPictureBrowseActivity.promptId = ext == null ? null : ext.optString("prompt_id");
        return params;
    }
}
