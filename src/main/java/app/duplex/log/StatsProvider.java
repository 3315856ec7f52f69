/*
 * Asks StatsFactory for a stats sink on every getStats call and caches nothing here.
 */
package app.duplex.log;

import stats.StatsFactory;

public final class StatsProvider {
    public static final StatsProvider INSTANCE = new StatsProvider();

    public final StatsSink getStats() {
        return StatsFactory.createStats();
    }
}
