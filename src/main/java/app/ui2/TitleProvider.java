/*
 * Supplies one name string; the interface has no other members.
 */
package app.ui2;

public interface TitleProvider {
    String getName();
}
