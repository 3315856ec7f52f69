/*
 * Holds one eagerly created DownloadStats that getInstance returns to every caller.
 */
package app.bos.res;

public final class InstanceHolder {

    public static final DownloadStats instance = new DownloadStats();

    public static final DownloadStats getInstance() {
        return instance;
    }
}
