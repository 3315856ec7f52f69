/*
 * Supplies one string; TextProviderHolder returns an implementation from TextFactory.
 */
package app.overlay;

public interface TextProvider {
    String getText();
}
