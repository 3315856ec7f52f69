package com.baidu.searchbox.discovery.picture.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.util.devices.DensityUtils;
import com.baidu.searchbox.picture.params.LaunchParams;
import com.baidu.searchbox.picture.params.LaunchParams$Builder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import picturemodel.ImageUrlItem;
import picturemodel.PictureInfo;

public final class LaunchParamsParser {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public LaunchParamsParser() {
    }

    public static LaunchParams parseLaunchParams(Context context, String json) {
        JSONArray imgItems;
        InterceptResult invokeLL;
        JSONObject statParams;
        JSONArray urlArray;
        Interceptable interceptable = $ic;
        // Scalars are read with optString, so missing keys read as empty strings. getJSONObject,
        // getJSONArray and getString throw JSONException on a present but wrongly typed value, and
        // the whole parse then returns null.
        if (interceptable == null || (invokeLL = interceptable.invokeLL(65536, null, context, json)) == null) {
            // statExt stays "" unless logParams supplies ext. Only the type "0" result for a
            // source other than "discovery" carries it.
            String statExt = "";
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            ArrayList animaData = new ArrayList();
            ArrayList pictureInfos = new ArrayList();
            try {
                JSONObject root = new JSONObject(json);
                String title = root.optString("title");
                String type = root.optString("type");
                String source = root.optString("source");
                String from = root.optString("from");
                String myHead = root.optString("myhead");
                String currentIndex = root.optString("currentIndex");
                boolean copyright = TextUtils.equals(root.optString("copyright"), "1");
                // currentIndex must be present and non-empty. A non-numeric value still passes
                // this check and becomes index 0 through parseIntOrDefault.
                if (TextUtils.isEmpty(currentIndex)) {
                    return null;
                }
                int index = ImageUtils.parseIntOrDefault(currentIndex, 0);
                String slog = root.optString("slog");
                String extLog = root.optString("ext");
                String characterId = root.optString("character_id");
                String promptId = root.optString("prompt_id");
                JSONObject logParams = root.optJSONObject("logParams");
                if (logParams != null) {
                    String logExt = logParams.optString("ext");
                    // The optional params object later supplies the log page and log source for
                    // type "0".
                    statParams = logParams.optJSONObject("params");
                    statExt = logExt;
                } else {
                    statParams = null;
                }
                if (root.has("position")) {
                    JSONObject position = root.getJSONObject("position");
                    if (position != null) {
                        String topText = position.optString("top");
                        String leftText = position.optString("left");
                        String rightText = position.optString("right");
                        String bottomText = position.optString("bottom");
                        // All four edges must be non-empty before any of them is parsed. Example:
                        // top "10", left "20", right "300", bottom "400" gives [10, 20, 300, 400].
                        // Four "0" values give an empty list, and so does any blank or non-numeric
                        // edge.
                        if (!TextUtils.isEmpty(topText) && !TextUtils.isEmpty(leftText) && !TextUtils.isEmpty(rightText) && !TextUtils.isEmpty(bottomText)) {
                            int top = 0;
                            int left = 0;
                            int right = 0;
                            try {
                                top = Integer.valueOf(topText).intValue();
                                left = Integer.valueOf(leftText).intValue();
                                right = Integer.valueOf(rightText).intValue();
                                int bottom = Integer.valueOf(bottomText).intValue();
                                if (top == 0 && left == 0 && right == 0 && bottom == 0) {
                                    animaData.clear();
                                } else {
                                    animaData.clear();
                                    animaData.add(Integer.valueOf(top));
                                    animaData.add(Integer.valueOf(left));
                                    animaData.add(Integer.valueOf(right));
                                    animaData.add(Integer.valueOf(bottom));
                                }
                            } catch (NumberFormatException unused) {
                                // A NumberFormatException on any edge discards the edges already
                                // parsed before it.
                                animaData.clear();
                            } catch (Throwable th) {
                                // keep the values parsed so far, with bottom as 0, before rethrowing
                                if (top != 0 || left != 0 || right != 0) {
                                    animaData.clear();
                                    animaData.add(Integer.valueOf(top));
                                    animaData.add(Integer.valueOf(left));
                                    animaData.add(Integer.valueOf(right));
                                    animaData.add(0);
                                } else {
                                    animaData.clear();
                                }
                                throw th;
                            }
                        } else {
                            animaData.clear();
                        }
                    }
                } else {
                    animaData.clear();
                }
                // Any list not holding exactly four values is emptied, so consumers see either
                // four edges or none.
                if (animaData.size() != 4) {
                    animaData.clear();
                }
                JSONObject config = root.optJSONObject("config");
                // Page index display defaults to true. Once config.toolbar exists, it is hidden
                // only when toolbar.page_hidden is "1".
                boolean showPageIndex = (config != null && config.optJSONObject("toolbar") != null) ? !TextUtils.equals(config.optJSONObject("toolbar").optString("page_hidden"), "1") : true;
                // For type "1", each img_items object becomes a PictureInfo. url and desc default
                // to "" and referer defaults to null, and every item shares the same title. A
                // non-object entry throws and ends the parse with null.
                if (TextUtils.equals(type, "1")) {
                    if (root.has("img_items")) {
                        imgItems = root.getJSONArray("img_items");
                        if (imgItems == null) {
                            return null;
                        }
                        for (int i = 0; i < imgItems.length(); i++) {
                            JSONObject item = imgItems.getJSONObject(i);
                            if (item != null) {
                                pictureInfos.add(new PictureInfo((item.has("url") ? item.getString("url") : ""), item.has("referer") ? item.getString("referer") : null, title, item.has("desc") ? item.getString("desc") : ""));
                            }
                        }
                    }
                    // A missing or empty img_items yields no pictures and falls through to null.
                    // This result carries no animation data, image url list, stat ext or log page
                    // and source, but it does set the share button when showShareButton is 1.
                    if (pictureInfos.size() > 0) {
                        return new LaunchParams$Builder().setPictureInfoList(pictureInfos).setSource(source).setCharacterId(characterId).setPromptId(promptId).setFrom(from).setMyHead(myHead).setIndex(index).setSlog(slog).setExtLog(extLog).setCopyright(copyright).setIsShowPageIndex(showPageIndex).setPictureWatermarkUrl(root.optString("waterMarkUrl")).setShowShareButton(root.optInt("showShareButton") == 1).build();
                    }
                } else if (TextUtils.equals(type, "0")) {
                    // urls mirrors the url array only so that the emptiness check below can see
                    // that one was given. Pictures built from it have no referer and an empty
                    // desc.
                    ArrayList urls = new ArrayList();
                    if (root.has("url") && (urlArray = root.getJSONArray("url")) != null) {
                        for (int i = 0; i < urlArray.length(); i++) {
                            urls.add(urlArray.getString(i));
                            pictureInfos.add(new PictureInfo(urlArray.getString(i), null, title, ""));
                        }
                    }
                    JSONArray imageUrls = root.optJSONArray("imageUrls");
                    ArrayList imageUrlItems = new ArrayList();
                    if (imageUrls != null) {
                        for (int i = 0; i < imageUrls.length(); i++) {
                            // Each imageUrls entry must be a JSON object, or the parse ends with
                            // null.
                            imageUrlItems.add(ImageUrlItem.fromJson(imageUrls.getJSONObject(i)));
                        }
                    }
                    String pageName = "";
                    String pageSource = "";
                    if (statParams != null) {
                        pageName = statParams.optString("page");
                        pageSource = statParams.optString("source");
                    }
                    // A present "images" array replaces the pictures taken from url. The list is
                    // cleared and refilled with url, referer, origin url, origin size and user
                    // agent per entry. Example: url ["a","b"] plus images with one entry gives one
                    // picture.
                    if (root.has("images")) {
                        pictureInfos.clear();
                        JSONArray images = root.getJSONArray("images");
                        if (images == null) {
                            return null;
                        }
                        for (int i = 0; i < images.length(); i++) {
                            JSONObject image = images.getJSONObject(i);
                            String url = image.optString("url");
                            String originUrl = image.optString("origin_url");
                            int originSize = image.optInt("origin_size");
                            String referer = image.optString("referer");
                            String userAgent = image.optString("user_agent");
                            pictureInfos.add(new PictureInfo(url, referer, originUrl, originSize, userAgent));
                        }
                    }
                    // Null only when both url and images gave nothing. A url list alone
                    // builds params with pictures from those urls.
                    if (urls.isEmpty() && pictureInfos.isEmpty()) {
                        return null;
                    }
                    // When animations are disabled on the device, the parsed rectangle is dropped
                    // and the viewer gets an empty animation list.
                    if (!DensityUtils.isAnimationEnabled()) {
                        animaData = new ArrayList();
                    }
                    // For the "discovery" source the builder sets neither slog nor statExt. For
                    // every other source both are set.
                    if (TextUtils.equals(source, "discovery")) {
                        return new LaunchParams$Builder().setPictureInfoList(pictureInfos).setSource(source).setFrom(from).setCharacterId(characterId).setPromptId(promptId).setMyHead(myHead).setIndex(index).setAnimaData(animaData).setExtLog(extLog).setIsShowPageIndex(showPageIndex).setCopyright(copyright).setImageUrlList(imageUrlItems).setLogPage(pageName).setLogSource(pageSource).setPictureWatermarkUrl(root.optString("waterMarkUrl")).build();
                    }
                    return new LaunchParams$Builder().setPictureInfoList(pictureInfos).setSource(source).setCharacterId(characterId).setPromptId(promptId).setFrom(from).setMyHead(myHead).setIndex(index).setSlog(slog).setAnimaData(animaData).setExtLog(extLog).setIsShowPageIndex(showPageIndex).setCopyright(copyright).setStatExt(statExt).setImageUrlList(imageUrlItems).setLogPage(pageName).setLogSource(pageSource).setPictureWatermarkUrl(root.optString("waterMarkUrl")).build();
                }
            } catch (JSONException e) {
                // The exception is only printed, and the method falls through to return null.
                e.printStackTrace();
            }
            return null;
        }
        return (LaunchParams) invokeLL.objValue;
    }
}
