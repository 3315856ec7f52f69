/*
 * Install results are reported through onResult as a plugin id, one of four result codes and a
 * message. ExtraInfo turns a JSON string holding a status_code integer into an object and back.
 * parse returns null for empty or malformed input, and toString writes the same key, so toString
 * output fed to parse gives back the same statusCode.
 */
package com.baidu.searchbox.aps.center.install.api;

import android.text.TextUtils;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * install的结果返回通用回调
 */
public interface PluginInstallCallback {

    public static final int RESULT_CODE_SUCCESS = 1;
    public static final int RESULT_CODE_FAIL = 2;
    public static final int RESULT_CODE_NEED_RESTART = 3;

    public static final int RESULT_CODE_CANCEL = 4;

    /**
     * 回调
     * @param id 对应插件id
     * @param code 结果码，参见：{@link #RESULT_CODE_SUCCESS}等
     * @param message 附带的消息
     */
    public void onResult(String id, int code, String message);

    /**
     * 安装回调的附加信息
     */
    public static class ExtraInfo {

        public static final String JSON_KEY_STATUS_CODE = "status_code";

        /**
         * Stays -1 when an ExtraInfo is built directly and never filled in by parse.
         */
        public int statusCode = -1;

        public static ExtraInfo parse(String info) {
            // Null and "" both return null here without any JSON parsing.
            if (TextUtils.isEmpty(info)) {
                return null;
            }
            try {
                JSONObject json = new JSONObject(info);
                ExtraInfo extras = new ExtraInfo();
                // getInt throws JSONException when the key is absent or not numeric, so such input
                // reaches the catch and returns null.
                extras.statusCode = json.getInt(JSON_KEY_STATUS_CODE);
                return extras;
            } catch (JSONException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
                return null;
            }
        }

        @Override
        public String toString() {
            // With statusCode 3 this yields {"status_code":3}, which parse reads back as
            // statusCode 3.
            JSONObject json = new JSONObject();
            try {
                json.put(JSON_KEY_STATUS_CODE, statusCode);
            } catch (JSONException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
            return json.toString();
        }
    }

}
