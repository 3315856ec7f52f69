/*
 * Stand-in for the host utility library's device helper (com.baidu.android.util.devices): screen sizes,
 * system bar heights and whether the device is a low-end one, read from the system.
 */
package com.baidu.android.util.devices;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** A tablet: its smaller side is at least 600 dp. */
    public static boolean isTablet(Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLowEndDevice(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    public static final class OSInfo {
        private OSInfo() {
        }

        public static boolean hasOreo() {
            return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
        }
    }

    public static final class ScreenInfo {
        private ScreenInfo() {
        }

        public static int getDisplayWidth(Context context) {
            return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
        }

        public static int getDisplayHeight(Context context) {
            return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
        }

        public static float getDensity(Context context) {
            return context == null ? 0f : context.getResources().getDisplayMetrics().density;
        }

        public static int getStatusBarHeight() {
            return systemDimension("status_bar_height");
        }

        public static int getNavigationBarHeight() {
            return systemDimension("navigation_bar_height");
        }

        public static int getRealScreenHeight(Context context) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getRealMetrics(metrics);
            return metrics.heightPixels;
        }

        public static int getRealScreenWidth(Context context) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getRealMetrics(metrics);
            return metrics.widthPixels;
        }

        public static int dp2px(Context context, float dp) {
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    context.getResources().getDisplayMetrics()));
        }

        /** [px] pixels in density-independent pixels on this screen. */
        public static int px2dp(Context context, int px) {
            return Math.round(px / context.getResources().getDisplayMetrics().density);
        }

        public static float dp2pxf(Context context, float dp) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }

        private static int systemDimension(String name) {
            Resources res = Resources.getSystem();
            int id = res.getIdentifier(name, "dimen", "android");
            return id > 0 ? res.getDimensionPixelSize(id) : 0;
        }
    }

    public static final class SystemVersion {
        private SystemVersion() {
        }

        /** Whether the system lets an app colour its navigation bar (Android 5.0 and later). */
        public static boolean supportsNavigationBarColor() {
            return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
        }
    }
}
