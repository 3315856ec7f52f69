package app.duplex.log;

import app.feature.AppLogSink;

public final class LogHolder {
    public static final LogHolder INSTANCE = new LogHolder();

    /**
     * The sink comes from AppLogSink on every call and is not cached here.
     */
    public final LogSink getLogger() {
        return AppLogSink.getLogSink();
    }
}
