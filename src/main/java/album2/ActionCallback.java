/*
 * Callback with one no-argument method, run when an action happens.
 */
package album2;

public interface ActionCallback {
    void onAction();
}
