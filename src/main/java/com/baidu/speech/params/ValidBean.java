/*
 * Base for the value validators: subclasses implement isValid and getType, and use the safeTo*
 * helpers to coerce an untyped option value before comparing it. An unparsable String is caught
 * and logged rather than thrown. The numeric helpers return -100000 or -100000f when the value has
 * an unhandled type or fails to parse, and safeToString returns an empty string for any
 * non-String.
 */
package com.baidu.speech.params;

import com.baidu.speech.utils.LogUtil;

public abstract class ValidBean {
    public static final String TAG = "ValidBean";

    /**
     * 检查当前值是否合法
     *
     * @param value 对应key的值类型
     * @return 是否合法
     */
    public abstract boolean isValid(Object value);

    /**
     * 描述信息，用打印
     *
     * @return
     */
    public String getDesc() {
        return toString();
    }

    /**
     * 验证
     *
     * @return
     */
    public abstract String getType();

    /**
     * Integer, Double and Long are converted with floatValue; a String is parsed, so "2.5" gives
     * 2.5f, while "abc" logs the error and falls through to the sentinel.
     */
    public float safeToFloat(Object value) {
        float result;
        if (value instanceof Integer) {
            result = ((Integer) value).floatValue();
        } else if (value instanceof Double) {
            result = ((Double) value).floatValue();
        } else if (value instanceof Long) {
            result = ((Long) value).floatValue();
        } else {
            if (value instanceof String) {
                try {
                    result = Float.parseFloat((String) value);
                    return result;
                } catch (Exception e) {
                    LogUtil.e(TAG, "safeToFloat error: " + e.getMessage() + ", value: " + value);
                }
            }
            result = -100000f;
        }
        return result;
    }

    /**
     * Double, Float and Long are cut with intValue, which truncates toward zero (3.9 gives 3, -3.9
     * gives -3) and wraps Long values outside the int range; a String must be a plain integer, so
     * "3.0" fails to parse and yields -100000.
     */
    public int safeToInt(Object value) {
        int result;
        if (value instanceof Integer) {
            result = (Integer) value;
        } else if (value instanceof Double) {
            result = ((Double) value).intValue();
        } else if (value instanceof Float) {
            result = ((Float) value).intValue();
        } else if (value instanceof Long) {
            result = ((Long) value).intValue();
        } else {
            if (value instanceof String) {
                try {
                    result = Integer.parseInt((String) value);
                    return result;
                } catch (Exception e) {
                    LogUtil.e(TAG, "safeToInt error: " + e.getMessage() + ", value: " + value);
                }

            }
            result = -100000;
        }
        return result;
    }

    /**
     * Null and every non-String, numbers included, map to an empty string instead of being
     * converted with toString.
     */
    public String safeToString(Object value) {
        String result = "";
        if (value instanceof String) {
            result = (String) value;
        }
        return result;
    }

    protected enum ValidType {
        STRING_LENGTH, // 字符串长度
        STRING_EQUAL, // 字符串相同
        NUM_RANGE, // 数字区间
        NUM_EQUAL, // 数字相同
        OBJECT_EQUAL, // 对象相同
        STRING_START // 字符串前缀
    }
}
