/*
 * Mutable holder for a time span in milliseconds; the constructor stores start, end and duration
 * separately without checking that they agree.
 */
package pelralix;

public class TimeRange {

    public long startMs;
    public long endMs;
    public long durationMs;

    public TimeRange(long startMs, long endMs, long durationMs) {
        this.startMs = startMs;
        this.endMs = endMs;
        this.durationMs = durationMs;
    }
}
