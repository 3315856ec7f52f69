/*
 * Holds one mutable static boolean, shared process-wide and false by default.
 */
package app.character.ui;

public final class ClinitGuard {
    public static boolean flag;
}
