package app.duplex.log;

import app.feature.ChatFragment;

public final class LogHolder {
    public static final LogHolder INSTANCE = new LogHolder();

    /**
     * The sink comes from ChatFragment on every call and is not cached here.
     */
    public final LogSink getLogger() {
        return ChatFragment.getLogSink();
    }
}
