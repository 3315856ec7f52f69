/*
 * Returns the sink from StatsProvider; getStats never uses the NOOP field.
 */
package app.duplex.log;

public final class StatsFacade {
    public static final NoopStats NOOP = new NoopStats();

    public static final StatsSink getStats() {
        return StatsProvider.INSTANCE.getStats();
    }
}
