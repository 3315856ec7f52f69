/*
 * Accepts a String whose length lies in an inclusive min..max range.
 */
package com.baidu.speech.params;

public class ValidStrLenBean extends ValidBean {
    public int mMinLen;
    public int mMaxLen;

    /**
     * 字符串长度范围
     *
     * @param minLen
     * @param maxLen
     */
    public ValidStrLenBean(int minLen, int maxLen) {
        this.mMinLen = minLen;
        this.mMaxLen = maxLen;
    }

    @Override
    public String getType() {
        return ValidType.STRING_LENGTH.name();
    }

    @Override
    public boolean isValid(Object value) {
        if (value == null) {
            return false;
        }
        // Non-String values, such as the number 12, become an empty string, so they pass only when
        // mMinLen is 0 or less.
        String valueStr = safeToString(value);
        return valueStr.length() >= mMinLen && valueStr.length() <= mMaxLen;
    }

    @Override
    public String toString() {
        return "ValidStrLenBean{" +
                "mMinLen=" + mMinLen +
                ", mMaxLen=" + mMaxLen +
                '}';
    }
}
