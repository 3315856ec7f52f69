package com.baidu.rtc.model.room;

/**
 * The user's role in a room snapshot.
 */
public enum RoomRole {
}
