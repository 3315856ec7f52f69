/*
 * A plain pair, filled once per extension and kept in LocalMediaSource's lists.
 */
package com.baidu.rtc.model.room;

/**
 * One RTP header extension of a description: its id and URI.
 */
public class ExtensionInfo {
    public int id;
    public String url;
}
