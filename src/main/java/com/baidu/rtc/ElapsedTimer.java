/*
 * Lap timer: elapsedMs returns the milliseconds since construction or the previous call and
 * restarts from now, so callers call it alone to mark a fresh start.
 */
package com.baidu.rtc;

public class ElapsedTimer {
    public long lastTimestamp;

    public ElapsedTimer() {
        this.lastTimestamp = 0L;
        this.lastTimestamp = System.currentTimeMillis();
    }

    public long elapsedMs() {
        long currentTimestamp = System.currentTimeMillis();
        long elapsed = currentTimestamp - this.lastTimestamp;
        this.lastTimestamp = currentTimestamp;
        return elapsed;
    }
}
