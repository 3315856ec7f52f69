/*
 * Single-method source of a text label, which may be null.
 */
package app.text;

public interface LabelProvider {
    String getLabel();
}
