/*
 * A settings entry exposing key, label, summary, and a resolve that takes a fallback string.
 */
package app.overlay;

public interface Settings2 {
    String getKey();
    String getLabel();
    String getSummary();
    String resolve(String fallback);
}
