/*
 * Implements every LogSink method with an empty body, so passing it where a LogSink is required
 * silences that component: nothing is written, kept or thrown.
 */
package app.duplex.log;

/**
 * A sink that drops every message.
 */
public final class NoopLog implements LogSink {
    @Override
    public void e(String mod, String msg) {
    }

    @Override
    public void d(String mod, String msg) {
    }

    @Override
    public void w(String mod, String msg) {
    }

    @Override
    public void logEvent(String mod, String msg, String data, String context) {
    }

    @Override
    public void logMarker(String mod, String marker, String msg) {
    }
}
