/*
 * Static helpers for the picture feature: downloading an image behind a storage-permission check,
 * reporting results to a possibly null callback, parsing integers with a fallback, reading a
 * dimension, a cached preference string and a session switch, classifying local URIs and
 * shortening large counts. The download path runs downloadImageSilently to
 * downloadImageWithCallback to downloadImage, which either downloads at once or hands off to
 * PermissionResultCallback and then DelayedResultRunnable. Every method first asks the $ic hook
 * and uses its result in place of the body when it returns non-null.
 */
package com.baidu.searchbox.discovery.picture.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.util.sp.PreferenceUtils;
import com.baidu.searchbox.R;
import com.baidu.searchbox.permission.DangerousPermissionUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import java.text.DecimalFormat;

import appcontext.AppContextHolder;

import downloadapi.ImageDownloader;
import downloadapi.ImageDownloader.DownloadResultCallback;

import fp.SessionManager;

public final class PictureUtils {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Used wherever no download is started, here and in DelayedResultRunnable; a null callback is
     * ignored.
     */
    public static void notifyResult(boolean success, DownloadResultCallback downloadResultCallback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZL(65536, null, success, downloadResultCallback) == null) {
            if (downloadResultCallback != null) {
                downloadResultCallback.invoke(success);
            }
        }
    }

    /**
     * Returns defaultValue for null or empty text and for text that Integer.parseInt rejects: "12"
     * gives 12, while "abc" or " 12" print a stack trace and give the default.
     */
    public static int parseIntOrDefault(String text, int defaultValue) {
        InterceptResult invokeLI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLI = interceptable.invokeLI(65538, null, text, defaultValue)) != null) {
            return invokeLI.intValue;
        }
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            defaultValue = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static void downloadImage(Context context, String url, String suffix, boolean silent, DownloadResultCallback downloadResultCallback) {
        Interceptable interceptable = $ic;
        if (interceptable == null
                || interceptable.invokeCommon(65539, null, new Object[]{context, url, suffix, Boolean.valueOf(silent), downloadResultCallback}) == null) {
            // A null context or empty url reports false at once without checking permissions.
            if (context != null && !TextUtils.isEmpty(url)) {
                ImageDownloader pictureDownloader = new PictureDownloader(context);
                // Both read and write storage must already be granted; otherwise the download
                // waits for the request's answer, which PermissionResultCallback posts to the UI
                // thread 300 ms later.
                if (!DangerousPermissionUtils.isPermissionGroupGranted(context,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})) {
                    com.baidu.searchbox.download.util.StoragePermissionHelper.requestStoragePermission(new PermissionResultCallback(pictureDownloader, url, downloadResultCallback));
                } else {
                    pictureDownloader.download(url, downloadResultCallback);
                }
            } else {
                notifyResult(false, downloadResultCallback);
            }
        }
    }

    public static void downloadImageSilently(Context context, String url, boolean silent) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLZ(65540, null, context, url, silent) == null) {
            // No callback is given, so no result is reported back to the caller.
            downloadImageWithCallback(context, url, silent, null);
        }
    }

    public static void downloadImageWithCallback(Context context, String url, boolean silent, DownloadResultCallback downloadResultCallback) {
        Interceptable interceptable = $ic;
        if (interceptable == null
                || interceptable.invokeCommon(65541, null, new Object[]{context, url, Boolean.valueOf(silent), downloadResultCallback}) == null) {
            // Supplies an empty suffix.
            downloadImage(context, url, "", silent, downloadResultCallback);
        }
    }

    public static int getDimen(int resId) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        // Reads from the application context, so no caller Context is needed; an unknown resId
        // throws Resources.NotFoundException.
        return (interceptable == null || (invokeI = interceptable.invokeI(65542, null, resId)) == null) ? AppContextHolder.getAppContext().getResources().getDimensionPixelSize(resId) : invokeI.intValue;
    }

    public static String getImgSrCachePath(String key) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        // The preference key is the given key followed by a fixed suffix, and a missing entry
        // gives null; a null key becomes the text "null" inside the key.
        return (interceptable == null || (invokeL = interceptable.invokeL(65543, null, key)) == null) ? PreferenceUtils.getString(key + "_img_sr_baidu_searchbox", null) : (String) invokeL.objValue;
    }

    public static boolean isLocalImageUri(String uri) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65544, null, uri)) != null) {
            return invokeL.booleanValue;
        }
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        return uri.startsWith("content://") || uri.startsWith("file://") || uri.startsWith("/");
    }

    public static boolean isImgSrSwitchOn() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // Gives false when the session holds no value for the switch.
        return (interceptable == null || (invokeV = interceptable.invokeV(65545, null)) == null) ? SessionManager.getInstance().getSwitch("feed_imgsr_switch", false) : invokeV.booleanValue;
    }

    public static String formatCount(Context context, int count) {
        InterceptResult invokeLI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLI = interceptable.invokeLI(65537, null, context, count)) != null) {
            return (String) invokeLI.objValue;
        }
        // Zero and negative counts produce an empty string, and counts below 10000 are printed as
        // plain digits.
        if (count <= 0) {
            return "";
        }
        long value = count;
        if (value < 10000L) {
            return "" + count;
        }
        String unit;
        float scaled;
        // For example, 12345 scales to 1.2345 and prints as "1.2" plus the picture_person_info_wan
        // string. 150000 prints "15" with it, since the pattern drops a zero fraction. 123456789
        // prints "1.2" plus the picture_person_info_yi string.
        if (value < 100000000L) {
            unit = context.getString(R.string.picture_person_info_wan);
            scaled = count / 10000.0f;
        } else {
            unit = context.getString(R.string.picture_person_info_yi);
            scaled = count / 100000000.0f;
        }
        return new DecimalFormat("####.#").format(scaled) + unit;
    }
}
