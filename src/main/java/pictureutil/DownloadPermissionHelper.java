/*
 * Gates a picture save on the storage write permission and reports the answer through one
 * Callback. requestDownload answers at once when the permission is held. Otherwise it records the
 * request code and asks through the activity. The host must forward onRequestPermissionsResult and
 * onActivityResult here, and both react only to that recorded code. The code goes back to -1 once
 * answered, so a repeated result is ignored.
 */
package pictureutil;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks, before a picture is saved, for the storage permission that saving needs (below Android 10;
 * later the media store needs none), and tells the callback whether it may save.
 */
public class DownloadPermissionHelper {
    /** Told whether the picture may be saved. */
    public interface Callback {
        void onResult(boolean granted);
    }

    private final Context context;
    private final Callback callback;
    private int requestCode = -1;

    public DownloadPermissionHelper(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Saves at once when allowed, else asks for the permission under requestCode. */
    public void requestDownload(String source, int requestCode) {
        if (isGranted()) {
            callback.onResult(true);
            return;
        }
        this.requestCode = requestCode;
        // Only an activity can show the permission request, so any other context gets an immediate
        // refusal.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        } else {
            callback.onResult(false);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) {
            return;
        }
        this.requestCode = -1;
        // A null or empty grant array counts as refused. Only the first entry is checked, since
        // only one permission was asked for.
        callback.onResult(grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    /** Back from the system's settings page: saves when the permission was given there. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // While the permission is still missing nothing is reported, and the request stays
        // pending.
        if (requestCode == this.requestCode && isGranted()) {
            this.requestCode = -1;
            callback.onResult(true);
        }
    }

    private boolean isGranted() {
        // From Android 10 (Q) this check always passes without asking.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
