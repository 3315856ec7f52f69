/*
 * Accepts a numeric value whose float form lies in an inclusive range with int bounds; null is
 * rejected before any conversion.
 */
package com.baidu.speech.params;

import com.baidu.speech.utils.LogUtil;

public class ValidFloatRangeBean extends ValidBean {
    public int mStartValue;
    public int mEndValue;

    public ValidFloatRangeBean(int startValue, int endValue) {
        this.mStartValue = startValue;
        this.mEndValue = endValue;
    }

    @Override
    public String getType() {
        return ValidType.NUM_RANGE.name();
    }

    @Override
    public boolean isValid(Object value) {
        if (value == null) {
            return false;
        }
        // Unconvertible input becomes -100000f, which fails unless mStartValue is at or below it.
        // Example: bounds 0..1 with "0.5" give 0.5f and return true.
        float valueInt = safeToFloat(value);

        LogUtil.d(TAG, "source value: " + value + ", cast val: " + valueInt);
        return valueInt >= mStartValue && valueInt <= mEndValue;
    }

    @Override
    public String toString() {
        return "ValidFloatRangeBean{" +
                "mStartValue=" + mStartValue +
                ", mEndValue=" + mEndValue +
                '}';
    }
}
