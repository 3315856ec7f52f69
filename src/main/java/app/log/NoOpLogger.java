/*
 * Logger implementation that ignores every message; backs the interface's DEFAULT instance.
 */
package app.log;

public class NoOpLogger implements Logger2 {
    @Override
    public void log(String message) {
        // No-op
    }
}
