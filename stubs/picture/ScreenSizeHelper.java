/* Stand-in for the host picture component's screen size helper: {width, height} of the display in pixels. */
package picture;

import android.util.DisplayMetrics;

import appcontext.AppContextHolder;

public final class ScreenSizeHelper {
    private ScreenSizeHelper() {
    }

    public static int[] getScreenSize() {
        DisplayMetrics metrics = AppContextHolder.getAppContext().getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
