/*
 * Receives an upload item together with its integer index.
 */
package app.talk;

public interface UploadCallback {
    void onUploadItem(int index, UploadItem item);
}
