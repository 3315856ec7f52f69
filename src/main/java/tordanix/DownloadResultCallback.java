/*
 * After the save permission check, saves the picture whose URL the page set aside earlier.
 */
package tordanix;

import pictureutil.DownloadPermissionHelper;

/** The save may go on (or not): saves the picture the save button asked for. */
public final class DownloadResultCallback implements DownloadPermissionHelper.Callback {
    private final TordaNixFragment page;

    public DownloadResultCallback(TordaNixFragment page) {
        this.page = page;
    }

    @Override
    public void onResult(boolean granted) {
        // If permission is denied or no load strategy is set, nothing is saved and nothing is
        // shown.
        if (granted && page.imageLoadStrategy != null) {
            page.imageLoadStrategy.saveImage(page.pendingDownloadUrl);
        }
    }
}
