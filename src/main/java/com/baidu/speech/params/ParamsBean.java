/*
 * Holds one parsed parameter configuration: version and product strings, a table id, top-level
 * per-module option maps, and a list of vocational entries that each carry their own module maps.
 * The INVALID_* constants are sentinel values for string, int and double options. toString prints
 * every top-level field, so list and map contents appear through their own toString.
 */
package com.baidu.speech.params;

import java.util.List;
import java.util.Map;

public class ParamsBean {
    public static final String INVALID_STR_VALUE = "none";

    public static final int INVALID_INT_VALUE = -10000;

    public static final double INVALID_DOUBLE_VALUE = -10000.0;

    public String version;

    public String product;

    /**
     * -1 means no table id has been assigned; it stays -1 until a caller sets it.
     */
    public int configTableId = -1;

    public List<VocationalDTO> vocational;

    /**
     * Option maps are keyed by option name with untyped values, so numbers may arrive as Integer,
     * Double, Long or String and each reader must convert them itself.
     */
    public Map<String, Object> sdk_config_mode;

    public Map<String, Object> sdk_asr_mode;

    public Map<String, Object> sdk_wakeup_mode;

    public Map<String, Object> audioproxy_mode;

    public Map<String, Object> aec_mode;

    public Map<String, Object> vad_mode;

    public Map<String, Object> wakeup_mode;

    public Map<String, Object> easr_mode;

    public ParamsBean() {
    }

    @Override
    public String toString() {
        return "ParamsBean{" +
                "version='" + version + '\'' +
                ", product='" + product + '\'' +
                ", configTableId=" + configTableId +
                ", vocational=" + vocational +
                ", sdk_config_mode=" + sdk_config_mode +
                ", sdk_asr_mode=" + sdk_asr_mode +
                ", sdk_wakeup_mode=" + sdk_wakeup_mode +
                ", audioproxy_mode=" + audioproxy_mode +
                ", aec_mode=" + aec_mode +
                ", vad_mode=" + vad_mode +
                ", wakeup_mode=" + wakeup_mode +
                ", easr_mode=" + easr_mode +
                '}';
    }

    public void parseFromJson() {
    }

    public String toJsonString() {
        return "";
    }

    /**
     * Per-entry override block: the same module maps as the parent except sdk_config_mode, with
     * is_valid and pid both defaulting to 0.
     */
    public static class VocationalDTO {
        public int is_valid = 0;
        public int pid = 0;
        public Map<String, Object> sdk_asr_mode;
        public Map<String, Object> sdk_wakeup_mode;
        public Map<String, Object> audioproxy_mode;
        public Map<String, Object> aec_mode;
        public Map<String, Object> vad_mode;
        public Map<String, Object> wakeup_mode;
        public Map<String, Object> easr_mode;
    }
}
