/*
 * Hands out the logger set in the public static field, falling back to the shared no-op default.
 */
package app.log;

public class LoggerProvider {
    public static Logger2 logger;

    public static Logger2 getDefaultLogger() {
        return Logger2.DEFAULT;
    }

    public static Logger2 getLogger() {
        // Callers must assign the field themselves; it is read on each call, not cached.
        if (logger != null) return logger;
        return getDefaultLogger();
    }
}
