/*
 * An abstract key for a pushed switch; subclasses supply its group and name.
 */
package app.config.flags;

/**
 * A server-pushed switch, named by its group and name.
 */
public abstract class ChatBridge {
    public abstract String getGroup();

    public abstract String getName();
}
