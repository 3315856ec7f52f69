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

/**
 * Turns the JSON launch string for the picture viewer into LaunchParams, or null when the input
 * cannot yield a usable picture list.
 */
public final class LaunchParamsParser {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public LaunchParamsParser() {
    }

    /**
     * Returns null for an empty string, a missing or empty currentIndex, malformed JSON (the
     * JSONException is caught and printed), a type other than "0" or "1", or no pictures. Type "1"
     * reads img_items; type "0" reads url, imageUrls and images.
     */
    public static LaunchParams parseLaunchParams(Context context, String str) {
        JSONArray optJSONArray;
        InterceptResult invokeLL;
        JSONObject jSONObject;
        JSONArray urlArray;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeLL = interceptable.invokeLL(65536, null, context, str)) == null) {
            String str2 = "";
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            try {
                JSONObject jSONObject2 = new JSONObject(str);
                String optString = jSONObject2.optString("title");
                String optString2 = jSONObject2.optString("type");
                String optString3 = jSONObject2.optString("source");
                String optString4 = jSONObject2.optString("from");
                String optString5 = jSONObject2.optString("myhead");
                String optString6 = jSONObject2.optString("currentIndex");
                boolean equals = TextUtils.equals(jSONObject2.optString("copyright"), "1");
                // currentIndex must be present. A non-numeric value still passes and becomes index
                // 0, e.g. "abc" gives 0.
                if (TextUtils.isEmpty(optString6)) {
                    return null;
                }
                int parseIntOrDefault = ImageUtils.parseIntOrDefault(optString6, 0);
                String optString7 = jSONObject2.optString("slog");
                String optString8 = jSONObject2.optString("ext");
                String optString9 = jSONObject2.optString("character_id");
                String optString10 = jSONObject2.optString("prompt_id");
                // logParams.ext becomes the stat ext and logParams.params supplies the log page
                // and source. Without logParams both stay empty.
                JSONObject optJSONObject = jSONObject2.optJSONObject("logParams");
                if (optJSONObject != null) {
                    String optString11 = optJSONObject.optString("ext");
                    jSONObject = optJSONObject.optJSONObject("params");
                    str2 = optString11;
                } else {
                    jSONObject = null;
                }
                // The rectangle is kept as [top, left, right, bottom] only when all four sides
                // parse as integers and not all are zero. For example, top "10", left "0", right
                // "300", bottom "400" gives [10, 0, 300, 400]. All zeros, or any blank or
                // non-numeric side, gives an empty list.
                if (jSONObject2.has("position")) {
                    // getJSONObject throws JSONException when position is not an object, which
                    // ends the whole parse with null.
                    JSONObject jSONObject3 = jSONObject2.getJSONObject("position");
                    if (jSONObject3 != null) {
                        String optString12 = jSONObject3.optString("top");
                        String optString13 = jSONObject3.optString("left");
                        String optString14 = jSONObject3.optString("right");
                        String optString15 = jSONObject3.optString("bottom");
                        if (!TextUtils.isEmpty(optString12) && !TextUtils.isEmpty(optString13) && !TextUtils.isEmpty(optString14) && !TextUtils.isEmpty(optString15)) {
                            int top = 0;
                            int left = 0;
                            int right = 0;
                            try {
                                top = Integer.valueOf(optString12).intValue();
                                left = Integer.valueOf(optString13).intValue();
                                right = Integer.valueOf(optString14).intValue();
                                int bottom = Integer.valueOf(optString15).intValue();
                                if (top == 0 && left == 0 && right == 0 && bottom == 0) {
                                    arrayList.clear();
                                } else {
                                    arrayList.clear();
                                    arrayList.add(Integer.valueOf(top));
                                    arrayList.add(Integer.valueOf(left));
                                    arrayList.add(Integer.valueOf(right));
                                    arrayList.add(Integer.valueOf(bottom));
                                }
                            } catch (NumberFormatException unused) {
                                arrayList.clear();
                            } catch (Throwable th) {
                                // keep the values parsed so far, with bottom as 0, before rethrowing
                                if (top != 0 || left != 0 || right != 0) {
                                    arrayList.clear();
                                    arrayList.add(Integer.valueOf(top));
                                    arrayList.add(Integer.valueOf(left));
                                    arrayList.add(Integer.valueOf(right));
                                    arrayList.add(0);
                                } else {
                                    arrayList.clear();
                                }
                                throw th;
                            }
                        } else {
                            arrayList.clear();
                        }
                    }
                } else {
                    arrayList.clear();
                }
                // Later code gets either exactly four values or none.
                if (arrayList.size() != 4) {
                    arrayList.clear();
                }
                JSONObject optJSONObject2 = jSONObject2.optJSONObject("config");
                // Page index display defaults to true. Once config.toolbar exists, it depends on
                // config.page_hidden (read from config, not from toolbar) being "1".
                boolean z2 = (optJSONObject2 != null && optJSONObject2.optJSONObject("toolbar") != null) ? TextUtils.equals(optJSONObject2.optString("page_hidden"), "1") : true;
                if (TextUtils.equals(optString2, "1")) {
                    if (jSONObject2.has("img_items")) {
                        // getJSONArray throws when img_items is not an array. Items without url
                        // get "", without referer null, without desc "".
                        optJSONArray = jSONObject2.getJSONArray("img_items");
                        if (optJSONArray == null) {
                            return null;
                        }
                        for (int i4 = 0; i4 < optJSONArray.length(); i4++) {
                            // A non-object element throws and fails the whole parse.
                            JSONObject jSONObject4 = optJSONArray.getJSONObject(i4);
                            if (jSONObject4 != null) {
                                arrayList2.add(new PictureInfo((jSONObject4.has("url") ? jSONObject4.getString("url") : ""), jSONObject4.has("referer") ? jSONObject4.getString("referer") : null, optString, jSONObject4.has("desc") ? jSONObject4.getString("desc") : ""));
                            }
                        }
                    }
                    // Type "1" with no items falls through to the final null.
                    if (arrayList2.size() > 0) {
                        // This path sets no animation rectangle, image url list, log page or log
                        // source.
                        return new LaunchParams$Builder().setPictureInfoList(arrayList2).setSource(optString3).setCharacterId(optString9).setPromptId(optString10).setFrom(optString4).setMyHead(optString5).setIndex(parseIntOrDefault).setSlog(optString7).setExtLog(optString8).setCopyright(equals).setIsShowPageIndex(z2).setPictureWatermarkUrl(jSONObject2.optString("waterMarkUrl")).setShowShareButton(jSONObject2.optInt("showShareButton") == 1).build();
                    }
                } else if (TextUtils.equals(optString2, "0")) {
                    ArrayList arrayList3 = new ArrayList();
                    if (jSONObject2.has("url") && (urlArray = jSONObject2.getJSONArray("url")) != null) {
                        for (int i5 = 0; i5 < urlArray.length(); i5++) {
                            arrayList3.add(urlArray.getString(i5));
                            arrayList2.add(new PictureInfo(urlArray.getString(i5), null, optString, ""));
                        }
                    }
                    JSONArray optJSONArray2 = jSONObject2.optJSONArray("imageUrls");
                    ArrayList arrayList4 = new ArrayList();
                    if (optJSONArray2 != null) {
                        for (int i6 = 0; i6 < optJSONArray2.length(); i6++) {
                            arrayList4.add(ImageUrlItem.fromJson(optJSONArray2.getJSONObject(i6)));
                        }
                    }
                    String pageName = "";
                    String pageSource = "";
                    if (jSONObject != null) {
                        pageName = jSONObject.optString("page");
                        pageSource = jSONObject.optString("source");
                    }
                    // images replaces any earlier picture list. Each entry keeps url, origin_url,
                    // origin_size (0 when absent), referer and user_agent.
                    if (jSONObject2.has("images")) {
                        arrayList2.clear();
                        JSONArray jSONArray = jSONObject2.getJSONArray("images");
                        if (jSONArray == null) {
                            return null;
                        }
                        for (int i7 = 0; i7 < jSONArray.length(); i7++) {
                            // A non-object element throws and fails the whole parse.
                            JSONObject jSONObject5 = jSONArray.getJSONObject(i7);
                            String optString16 = jSONObject5.optString("url");
                            String optString17 = jSONObject5.optString("origin_url");
                            int optInt = jSONObject5.optInt("origin_size");
                            String optString18 = jSONObject5.optString("referer");
                            String optString19 = jSONObject5.optString("user_agent");
                            arrayList2.add(new PictureInfo(optString16, optString18, optString17, optInt, optString19));
                        }
                    }
                    // Null only when both url and images gave nothing. A url list alone
                    // builds params with pictures from those urls.
                    if (arrayList3.isEmpty() && arrayList2.isEmpty()) {
                        return null;
                    }
                    // With system animations off, the rectangle is replaced by an empty list.
                    if (!DensityUtils.isAnimationEnabled()) {
                        arrayList = new ArrayList();
                    }
                    // The discovery source sets neither slog nor statExt, unlike the path below.
                    if (TextUtils.equals(optString3, "discovery")) {
                        return new LaunchParams$Builder().setPictureInfoList(arrayList2).setSource(optString3).setFrom(optString4).setCharacterId(optString9).setPromptId(optString10).setMyHead(optString5).setIndex(parseIntOrDefault).setAnimaData(arrayList).setExtLog(optString8).setIsShowPageIndex(z2).setCopyright(equals).setImageUrlList(arrayList4).setLogPage(pageName).setLogSource(pageSource).setPictureWatermarkUrl(jSONObject2.optString("waterMarkUrl")).build();
                    }
                    return new LaunchParams$Builder().setPictureInfoList(arrayList2).setSource(optString3).setCharacterId(optString9).setPromptId(optString10).setFrom(optString4).setMyHead(optString5).setIndex(parseIntOrDefault).setSlog(optString7).setAnimaData(arrayList).setExtLog(optString8).setIsShowPageIndex(z2).setCopyright(equals).setStatExt(str2).setImageUrlList(arrayList4).setLogPage(pageName).setLogSource(pageSource).setPictureWatermarkUrl(jSONObject2.optString("waterMarkUrl")).build();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        return (LaunchParams) invokeLL.objValue;
    }
}
