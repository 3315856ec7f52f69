/*
 * Accepts a value whose int form lies in the inclusive range mStartValue..mEndValue.
 */
package com.baidu.speech.params;

import com.baidu.speech.utils.LogUtil;

public class ValidIntRangeBean extends ValidBean {
    public int mStartValue;
    public int mEndValue;

    public ValidIntRangeBean(int startValue, int endValue) {
        this.mStartValue = startValue;
        this.mEndValue = endValue;
    }

    @Override
    public String getType() {
        return ValidType.NUM_RANGE.name();
    }

    @Override
    public boolean isValid(Object value) {
        // Null and unparsable input become -100000, which passes only if the range reaches that
        // low. Example: range 1..6240 with "6241" returns false, while 6240.9 truncates to 6240
        // and returns true.
        int valueInt = safeToInt(value);

        LogUtil.d(TAG, "source value: " + value + ", cast val: " + valueInt);
        return valueInt >= mStartValue && valueInt <= mEndValue;
    }

    @Override
    public String toString() {
        return "ValidIntRangeBean{" +
                "mStartValue=" + mStartValue +
                ", mEndValue=" + mEndValue +
                '}';
    }
}
