/*
 * One static mapping from an integer mode to its signalling name.
 */
package com.baidu.rtc.model.room;

/**
 * Names of the protocol values sent in signalling.
 */
public class ProtocolUtil {
    /** 0 DTLS, 1 SDES; any other mode sends no encryption. */
    public static String encryptModeToString(int encryptMode) {
        if (encryptMode == 0) {
            return "dtls";
        } else if (encryptMode == 1) {
            return "sdes";
        }
        // For example, 2 and -1 both give "none".
        return "none";
    }
}
