/*
 * Exposes a fixed limit of 10 through a constant and a static getter.
 */
package app.panel;

public final class LimitConfig {
    public static final int LIMIT = 10;

    public static final int getLimit() {
        return LIMIT;
    }
}
