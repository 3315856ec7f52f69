/*
 * Hands out sequential int ids starting at 0.
 */
package app.chain;

import java.util.concurrent.atomic.AtomicInteger;

public final class IdSequence {
    public static final AtomicInteger counter = new AtomicInteger(0);

    public static final int next() {
        // Atomic, so concurrent callers get distinct values; past Integer.MAX_VALUE the counter
        // wraps to negative numbers.
        return counter.getAndIncrement();
    }
}
