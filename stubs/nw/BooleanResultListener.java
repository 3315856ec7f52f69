/*
 * Stand-in for the host permission SDK's answer callback: told whether the permission was granted.
 */
package nw;

public interface BooleanResultListener {
    void onResult(boolean granted);
}
