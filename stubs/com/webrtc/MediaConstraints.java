/* Stand-in for the WebRTC engine's (com.webrtc) media constraints: lists of key/value pairs. */
package com.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaConstraints {
    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return key + ": " + value;
        }
    }

    /** The mandatory constraints (the vendor build's minified name). */
    public final List<KeyValuePair> wa = new ArrayList<>();
    public final List<KeyValuePair> optional = new ArrayList<>();
}
