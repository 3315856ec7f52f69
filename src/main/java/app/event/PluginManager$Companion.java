package app.event;

/**
 * The companion that PluginManager's static init creates; its statics live on PluginManager itself.
 */
public final class PluginManager$Companion {
}
