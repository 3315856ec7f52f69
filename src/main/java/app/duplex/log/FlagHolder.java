/*
 * Always hands out FlagSourceHolder.NOOP, so flag checks through it report false.
 */
package app.duplex.log;

public final class FlagHolder {
    public static final FlagHolder INSTANCE = new FlagHolder();

    public final FlagSource getProvider() {
        return FlagSourceHolder.NOOP;
    }
}
