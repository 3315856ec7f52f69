/*
 * Logging sink contract taking a module tag with messages, events carrying data and context, and
 * markers.
 */
package app.duplex.log;

public interface LogSink {
    void e(String mod, String msg);

    void d(String mod, String msg);

    void w(String mod, String msg);

    void logEvent(String mod, String msg, String data, String context);

    void logMarker(String mod, String marker, String msg);
}
