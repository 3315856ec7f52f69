/*
 * Marker type passed from ShareManager to a ShareProvider when a share starts.
 */
package app.share.task;

public interface ShareCallback {
}
