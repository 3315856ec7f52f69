/*
 * Eager singleton shared by all callers.
 */
package com.baidu.rtc.logreport;

/**
 * The SDK's quality reporter: keeps the user id that its reports carry.
 */
public class LogReporter {
    private static final LogReporter INSTANCE = new LogReporter();

    /**
     * volatile, so a value set on one thread is seen by readers on other threads; it is 0 until
     * setUserId runs.
     */
    private volatile long userId;

    public static LogReporter getInstance() {
        return INSTANCE;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
