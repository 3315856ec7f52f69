/*
 * A wrapper around URLEncoder for a single value that also accepts null.
 */
package com.baidu.rtc.base.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL helpers of the signalling client.
 */
public class UrlUtil {
    /** UTF-8 form encoding of a query value; null gives "". */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Uses form encoding, so "a b&c" becomes "a+b%26c". Every Java platform must support
            // UTF-8, so the catch branch is not expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
