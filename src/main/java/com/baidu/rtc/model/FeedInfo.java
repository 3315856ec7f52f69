/*
 * Public mutable fields only. feedId is a BigInteger while the other identifiers are strings, and
 * both flags start false.
 */
package com.baidu.rtc.model;

import java.math.BigInteger;

/**
 * A stream the server publishes in the room (a "feed"): its mid, media type, state and the user
 * (feed id) it belongs to.
 */
public class FeedInfo {
    public String mid;
    public String type;
    public boolean active;
    public boolean ready;
    public String description;
    public BigInteger feedId;
    public String feedMid;
    public String feedDisplay;
}
