/*
 * Orders StreamInfo objects by comparing their mid strings as text, so "10" sorts before "2".
 */
package com.baidu.rtc.model;

import java.util.Comparator;

public class StreamOrderComparator implements Comparator {
    public BrtcModel owner;

    public StreamOrderComparator(BrtcModel owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareStreams(((StreamInfo) o1), ((StreamInfo) o2));
    }

    public int compareStreams(StreamInfo first, StreamInfo second) {
        return first.mid.compareTo(second.mid);
    }
}
