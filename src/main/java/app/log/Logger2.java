/*
 * Contract for a logger that takes one message string; DEFAULT discards everything.
 */
package app.log;

public interface Logger2 {
    Logger2 DEFAULT = new NoOpLogger();
    void log(String message);
}
