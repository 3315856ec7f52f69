/*
 * Stand-in for the hot-patch SDK's download callback (patch.Keypad2Callback): the end of a patch
 * download, with the package's name, the result and the folder it was saved to.
 */
package patch;

public interface Keypad2Callback {
    void onResult(String hookName, int result, String directory);
}
