/*
 * Receives an outcome as an integer code with a text description.
 */
package browser.container;

public interface ResultCallback {

    void onResult(int code, String desc);
}
