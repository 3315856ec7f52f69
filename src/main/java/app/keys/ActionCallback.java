/*
 * Declares two hooks for implementers: a primary action and a secondary action.
 */
package app.keys;

public interface ActionCallback {

    void onPrimaryAction();

    void onSecondaryAction();
}
