/*
 * Checks whether a value's string form begins with any of a set of prefixes, optionally ignoring
 * case, and reports its rule type as STRING_START.
 */
package com.baidu.speech.params;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ValidStrStartBean extends ValidBean {

    public boolean mIsCaseSensitive = true;
    /**
     * Prefixes are held in a raw set, so duplicate arguments collapse to one, and isValid casts
     * each element to String.
     */
    public Set mPrefixSet;

    public ValidStrStartBean(boolean isCaseSensitive, String... prefixStrings) {
        mPrefixSet = new HashSet();
        mIsCaseSensitive = isCaseSensitive;
        mPrefixSet.addAll(Arrays.asList(prefixStrings));
    }

    /**
     * Matching stays case-sensitive here, because mIsCaseSensitive keeps its default of true.
     */
    public ValidStrStartBean(String... prefixStrings) {
        mPrefixSet = new HashSet();
        mPrefixSet.addAll(Arrays.asList(prefixStrings));
    }

    @Override
    public String getType() {
        return ValidBean.ValidType.STRING_START.name();
    }

    @Override
    public boolean isValid(Object object) {
        if (object == null) {
            return false;
        }
        String val = safeToString(object);
        // Returns on the first prefix that matches, so the set's iteration order does not change
        // the result; an empty set makes every non-null value fail.
        for (Object prefixString : mPrefixSet) {

            String prefix = (String) prefixString;
            String value = val;

            // Both sides are lowered for each prefix, so the value "ABCd" matches the prefix "ab"
            // only when case is ignored.
            if (!mIsCaseSensitive) {
                prefix = prefix.toLowerCase();
                value = value.toLowerCase();
            }

            if (value.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "ValidStrStartBean{" +
                "mIsCaseSensitive=" + mIsCaseSensitive +
                ", mPrefixSet=" + mPrefixSet +
                '}';
    }

}
