/*
 * Describes one plugin function entry as a flat set of public fields and converts it to and from a
 * JSONObject using snake_case keys. The JSON constructor reads each field with a lenient opt call,
 * so missing or mistyped keys fall back to defaults instead of throwing. toJSONObject writes the
 * same keys the JSON constructor reads, so the output can be fed back into it. Neither the parser
 * nor the setters check that takeEffectType is one of the TAKE_EFFECT constants; they store
 * whatever string arrives.
 */
package com.baidu.thor.sdk.manager.ioc;

import com.baidu.thor.common.ThorLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Info of a plugin function.
 */
public class PluginFuncInfo {
    /**
     * Take effect immediately.
     */
    public static final String TAKE_EFFECT_NOW = "now";
    /**
     * Restart when idle.
     */
    public static final String TAKE_EFFECT_RESTART_IDLE = "restart_idle";
    /**
     * Restart immediately
     */
    public static final String TAKE_EFFECT_RESTART_NOW = "restart_now";

    /**
     * Plugin function name.
     */
    public String pluginFuncName;
    /**
     * Plugin package name.
     */
    public String pluginPackageName;
    /**
     * Min plugin version for this function.
     */
    public String pluginMinVersion;
    /**
     * Take effect type.
     */
    public String takeEffectType;
    /**
     * Take effect times.
     */
    public int takeEffectTimes;
    /**
     * Expired time of the plugin function.
     */
    public String expiredTime;
    /**
     * Package version time.
     */
    public String versionTime;
    /**
     * Plugin function ext info.
     */
    public JSONObject pluginFuncExt;
    /**
     * True if enable this plugin func.
     */
    public boolean pluginFuncEnable;

    /**
     * A null argument returns before any field is assigned, leaving Java defaults: false, 0 and
     * null. Note that takeEffectTimes is then 0, not the -1 used when the key is merely absent.
     */
    public PluginFuncInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optBoolean gives false when the key is missing. optString gives an empty string, not
        // null, so a parsed object has empty strings where the JSON lacked a key.
        pluginFuncEnable = jsonObject.optBoolean("plugin_func_enable");
        pluginFuncName = jsonObject.optString("plugin_func_name");
        pluginPackageName = jsonObject.optString("plugin_pkg_name");
        pluginMinVersion = jsonObject.optString("plugin_min_ver");
        takeEffectType = jsonObject.optString("take_effect");
        // -1 marks "no count given", which sets a missing key apart from an explicit 0. For
        // example, {"take_effect_times":3} yields 3, while {} yields -1.
        takeEffectTimes = jsonObject.optInt("take_effect_times", -1);
        expiredTime = jsonObject.optString("expired_time");
        versionTime = jsonObject.optString("version_time");
        // Unlike the string fields, this is null when the key is absent or its value is not an
        // object.
        pluginFuncExt = jsonObject.optJSONObject("plugin_func_ext");
    }

    /**
     * Stores every argument as given, with no defaults applied, so null strings stay null here.
     */
    public PluginFuncInfo(boolean pluginFuncEnable, String pluginFuncName, String pluginPackageName, String pluginMinVersion, String takeEffectType, int takeEffectTimes, String expiredTime, String versionTime, JSONObject pluginFuncExt) {
        this.pluginFuncEnable = pluginFuncEnable;
        this.pluginFuncName = pluginFuncName;
        this.pluginPackageName = pluginPackageName;
        this.pluginMinVersion = pluginMinVersion;
        this.takeEffectType = takeEffectType;
        this.takeEffectTimes = takeEffectTimes;
        this.expiredTime = expiredTime;
        this.versionTime = versionTime;
        this.pluginFuncExt = pluginFuncExt;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public boolean getPluginFuncEnable() {
        return pluginFuncEnable;
    }

    public JSONObject getPluginFuncExt() {
        return pluginFuncExt;
    }

    public String getPluginFuncName() {
        return pluginFuncName;
    }

    public String getPluginMinVersion() {
        return pluginMinVersion;
    }

    public String getPluginPackageName() {
        return pluginPackageName;
    }

    public int getTakeEffectTimes() {
        return takeEffectTimes;
    }

    public String getTakeEffectType() {
        return takeEffectType;
    }

    public String getVersionTime() {
        return versionTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setPluginFuncEnable(boolean pluginFuncEnable) {
        this.pluginFuncEnable = pluginFuncEnable;
    }

    public void setPluginFuncExt(JSONObject pluginFuncExt) {
        this.pluginFuncExt = pluginFuncExt;
    }

    public void setPluginFuncName(String pluginFuncName) {
        this.pluginFuncName = pluginFuncName;
    }

    public void setPluginMinVersion(String pluginMinVersion) {
        this.pluginMinVersion = pluginMinVersion;
    }

    public void setPluginPackageName(String pluginPackageName) {
        this.pluginPackageName = pluginPackageName;
    }

    public void setTakeEffectTimes(int takeEffectTimes) {
        this.takeEffectTimes = takeEffectTimes;
    }

    public void setTakeEffectType(String takeEffectType) {
        this.takeEffectType = takeEffectType;
    }

    public void setVersionTime(String versionTime) {
        this.versionTime = versionTime;
    }

    /**
     * A round trip is not exact. Strings parsed as empty are written back as empty values, while
     * fields set to null drop their key, because put with null removes it. pluginFuncExt is placed
     * as the same JSONObject instance, not a copy.
     */
    public JSONObject toJSONObject() {
        JSONObject pluginFuncInfo = new JSONObject();
        try {
            pluginFuncInfo.put("plugin_func_enable", pluginFuncEnable);
            pluginFuncInfo.put("plugin_func_name", pluginFuncName);
            pluginFuncInfo.put("plugin_pkg_name", pluginPackageName);
            pluginFuncInfo.put("plugin_min_ver", pluginMinVersion);
            pluginFuncInfo.put("take_effect", takeEffectType);
            // Written even when it is -1, so the "no count" marker survives a round trip.
            pluginFuncInfo.put("take_effect_times", takeEffectTimes);
            pluginFuncInfo.put("expired_time", expiredTime);
            pluginFuncInfo.put("version_time", versionTime);
            pluginFuncInfo.put("plugin_func_ext", pluginFuncExt);
        } catch (JSONException e) {
            // The error is logged and the partly filled object is still returned.
            ThorLog.e("PluginFuncInfo", "Plugin func info to json error.", e);
        }

        return pluginFuncInfo;
    }

    @Override
    public String toString() {
        // Unlike toJSONObject, this prints null fields as the text null, and wraps the boolean and
        // pluginFuncExt in quotes.
        return "PluginFuncInfo{" +
                "pluginFuncEnable='" + pluginFuncEnable + '\'' +
                ", pluginFuncName='" + pluginFuncName + '\'' +
                ", pluginPackageName='" + pluginPackageName + '\'' +
                ", pluginMinVersion='" + pluginMinVersion + '\'' +
                ", takeEffectType='" + takeEffectType + '\'' +
                ", takeEffectTimes=" + takeEffectTimes +
                ", expiredTime='" + expiredTime + '\'' +
                ", versionTime='" + versionTime + '\'' +
                ", pluginFuncExt='" + (pluginFuncExt == null ? "null" : pluginFuncExt.toString()) + '\'' +
                '}';
    }
}
