/*
 * Limits how often an action may pass: after the first call is admitted, another is admitted only
 * when more than intervalMs has passed since the last one admitted. Non-positive constructor
 * arguments keep the defaults of 30 and 20 ms.
 */
package com.baidu.rtc.model;

public class RateLimiter {
    public static final int DEFAULT_MAX_COUNT = 30;

    public RateLimiter(int maxCount, int intervalMs) {
        this.maxCount = DEFAULT_MAX_COUNT;
        this.intervalMs = 20;
        this.windowStartMs = 0;
        this.count = 0;

        if (maxCount > 0) {
            this.maxCount = maxCount;
        }

        if (intervalMs > 0) {
            this.intervalMs = intervalMs;
        }
    }

    /**
     * With interval 20 and a first call at t = 0, a call at t = 15 returns false, a call at t = 21
     * returns true, and t = 21 becomes the new reference point.
     */
    public boolean tryAcquire() {
        long now = System.currentTimeMillis();

        if (this.windowStartMs == 0 && this.count == 0) {
            this.count += 1;
            this.windowStartMs = now;
            return true;
        }

        // Once maxCount admissions have been counted, the count restarts at 0, so the count alone
        // never blocks calls for good.
        if (this.count >= this.maxCount) {
            this.count = 0;
        }

        if (now > (this.windowStartMs + this.intervalMs) &&
                this.count < this.maxCount) {
            this.count += 1;
            this.windowStartMs = now;
            return true;
        }

        return false;
    }

    public int maxCount;
    public int intervalMs;
    public long windowStartMs;
    public int count;
}
