/*
 * An abstract key for a pushed config value; subclasses return the module and the key of the entry
 * within it.
 */
package app.config.flags;

/**
 * A server-pushed config entry: the value named by {@link #getPrimaryKey()} in the config module
 * {@link #getConfigKey()} of {@code config.ConfigStore}.
 */
public abstract class FeatureConfig {
    public abstract String getPrimaryKey();

    public abstract String getConfigKey();
}
