/*
 * Holds the shared PreviewUrlProvider instance; the class itself cannot be instantiated.
 */
package app.talk;

public final class PreviewUrlHolder {
    public static final PreviewUrlProvider INSTANCE = new PreviewUrlProvider();

    private PreviewUrlHolder() {}
}
