/*
 * One static helper draws characters from a fixed 62-character set, using one shared SecureRandom.
 */
package com.baidu.rtc.base.util;

import java.security.SecureRandom;

/**
 * Helpers of the signalling messages: random ids of transactions.
 */
public class MessageDecompressor {
    private static final String ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A random string of letters and digits of the given length. */
    public static String generateString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each pick is uniform over 62 characters, about 5.95 bits, so 16 characters give
            // about 95 bits. Length 0 gives an empty string, and a negative length makes the
            // StringBuilder constructor throw.
            sb.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return sb.toString();
    }
}
