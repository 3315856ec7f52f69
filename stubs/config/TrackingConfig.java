/*
 * Stand-in for the hot-patch SDK's switch (config.TrackingConfig): whether the patch download may
 * run. The host turns it on from its cloud config, which nothing fetches here, so it is off; only a
 * test's own call turns it on.
 */
package config;

public final class TrackingConfig {
    private static volatile boolean enabled;

    private TrackingConfig() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
