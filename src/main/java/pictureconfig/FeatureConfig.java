/*
 * A constant flag that callers check before opening the light picture page.
 */
package pictureconfig;

/** Whether the light picture browser page is supported (it is). */
public final class FeatureConfig {
    public static final boolean SUPPORTED = true;

    private FeatureConfig() {
    }
}
