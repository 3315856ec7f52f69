/*
 * Lets Java code call getPlugin on an instance; it returns whatever PluginManager.getPlugin()
 * returns.
 */
package app.event;

/**
 * The companion of PluginManager, as Java sees it: getPlugin on the companion.
 */
public final class PluginManagerCompanion {
    public final Plugin getPlugin() {
        return PluginManager.getPlugin();
    }
}
