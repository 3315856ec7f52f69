/*
 * Validates one configuration key/value pair against a fixed rule table: a key with a registered
 * ValidBean is checked by that bean and the result is logged, while any key not in the table
 * passes unchanged.
 */
package com.baidu.speech.params;

import com.baidu.speech.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ParamFilter {
    public static final String TAG = "ParamFilter";
    /**
     * Static rule table filled by an instance initializer of an anonymous HashMap subclass;
     * audio.source accepts only the two values 1 and 9, not the range between them.
     */
    public static final Map<String, ValidBean> validMap = new HashMap<String, ValidBean>() {
        {
            put("vad", new ValidIntEqualBean(new Integer[]{-1, 3}));
            put("decoder", new ValidIntEqualBean(new Integer[]{0}));
            put("net_type", new ValidIntEqualBean(new Integer[]{1, 2, 3}));
            put("wakeupbacktime_interval", new ValidIntRangeBean(1, 6240));
            put("decoder-server.url", new ValidStrStartBean(new String[]{"http"}));
            put("audio.source", new ValidIntEqualBean(1, 9));
        }
    };

    public static boolean doFilter(String key, Object value) {
        if (validMap.containsKey(key)) {
            ValidBean vaildBean = validMap.get(key);
            // A key whose mapped bean is null counts as valid. Example: net_type with "2" parses
            // to 2, which is in {1,2,3}, so this returns true.
            boolean isVaild = vaildBean != null ? vaildBean.isValid(value) : true;
            LogUtil.d(TAG, "doFilter key = " + key + ", value = " + value + ", ret = " + isVaild);
            return isVaild;
        }
        return true;
    }
}
