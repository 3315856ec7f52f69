/*
 * Accepts a value only when its int form is one of a fixed set of integers given at construction.
 */
package com.baidu.speech.params;

import com.baidu.speech.utils.LogUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * int values valid
 *
 */
public class ValidIntEqualBean extends ValidBean {

    public Set<Integer> mValidSet = new HashSet<>();

    public ValidIntEqualBean(Integer... values) {
        mValidSet.addAll(Arrays.asList(values));
    }

    @Override
    public String getType() {
        return ValidType.OBJECT_EQUAL.name();
    }

    @Override
    public boolean isValid(Object value) {
        // A null value or an empty set fails, so a bean built with no arguments rejects
        // everything.
        if (value == null || mValidSet.isEmpty()) {
            return false;
        }
        // Fractional inputs are truncated before lookup, so 3.7 matches 3 in a set like {-1, 3}.
        int valueInt = safeToInt(value);

        LogUtil.d(TAG, "source value: " + value + ", cast val: " + valueInt);
        return mValidSet.contains(valueInt);
    }

    @Override
    public String toString() {
        return "ValidObjEqualBean{" +
                "mValidSet=" + mValidSet +
                '}';
    }
}
