/*
 * Returns the sink resolved through LogHolder; getLogger never consults the NOOP field.
 */
package app.duplex.log;

public final class LogFacade {
    public static final NoopLog NOOP = new NoopLog();

    public static final LogSink getLogger() {
        return LogHolder.INSTANCE.getLogger();
    }
}
