/*
 * Static helpers for the picture viewer: starting an image download behind a storage permission
 * check, formatting counts, parsing integers, building cache keys, recognising local image URIs
 * and reading a remote switch. saveImage and saveImageWithCallback both funnel into downloadImage.
 * downloadImage either downloads at once through a new PictureDownloader or, when the read/write
 * storage permission group is not granted, requests it and leaves the start of the download to
 * ResultPostListener. Failures before a download starts go through notifyResult, which accepts a
 * null callback. Each method offers its call to $ic first and uses its own body only when $ic is
 * null or returns null.
 */
package com.baidu.searchbox.discovery.picture.utils;

import android.content.Context;
import android.text.TextUtils;

import appcontext.AppContextHolder;

import appparams.DefaultRequestParams;

import com.baidu.searchbox.permission.DangerousPermissionUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import fileutil.FileUtils;

import java.text.DecimalFormat;

import picturedownload.DownloadCallback;
import picturedownload.Downloader;

import remoteconfig.RemoteConfigManager;

public final class ImageUtils {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public ImageUtils() {
    }

    public static void notifyResult(boolean success, DownloadCallback downloadCallback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZL(65536, null, success, downloadCallback) == null) {
            if (downloadCallback != null) {
                downloadCallback.onComplete(success);
            }
        }
    }

    /**
     * Returns "" for zero or a negative count and the plain number below 10000. Otherwise it
     * returns the count scaled and followed by a unit string from resources. Example: 123456 is
     * below 100000000, so it becomes 123456 / 10000 = 12.3456, which formats with "####.#" as
     * "12.3" plus the first unit string. 10000 gives "1" because the fraction digit is optional.
     */
    public static String formatCount(Context context, int count) {
        InterceptResult invokeLI;
        String unit;
        float scaled;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeLI = interceptable.invokeLI(65537, null, context, count)) == null) {
            if (count <= 0) {
                return "";
            }
            long value = count;
            if (value < 10000) {
                return "" + count;
            }
            if (value < 100000000) {
                unit = context.getString(2132215061);
                scaled = count / 10000.0f;
            } else {
                unit = context.getString(2132215049);
                scaled = count / 1.0E8f;
            }
            return new DecimalFormat("####.#").format(scaled) + unit;
        }
        return (String) invokeLI.objValue;
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        InterceptResult invokeLI;
        Interceptable interceptable = $ic;
        // Null or empty text, and text that Integer.parseInt rejects (such as "12a" or a value
        // beyond int range), both yield defaultValue. The exception is only printed.
        if (interceptable == null || (invokeLI = interceptable.invokeLI(65538, null, text, defaultValue)) == null) {
            if (TextUtils.isEmpty(text)) {
                return defaultValue;
            }
            try {
                return Integer.parseInt(text);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return invokeLI.intValue;
    }

    public static void downloadImage(Context context, String url, String suffix, boolean silent, DownloadCallback downloadCallback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65539, null, new Object[]{context, url, suffix, Boolean.valueOf(silent), downloadCallback}) == null) {
            // With a null context or an empty url nothing is downloaded, and the callback is told
            // false at once.
            if (context != null && !TextUtils.isEmpty(url)) {
                Downloader downloader = new PictureDownloader(context);
                boolean isPermissionGroupGranted = DangerousPermissionUtils.isPermissionGroupGranted(context, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
                if (!isPermissionGroupGranted) {
                    // The method returns right after asking for permission. ResultPostListener
                    // holds the downloader, url and callback, and the download starts only if
                    // permission is granted. On a refusal, the callback is not called at all.
                    com.baidu.searchbox.download.util.StoragePermissionHelper.requestPermission(new ResultPostListener(downloader, url, downloadCallback));
                    return;
                } else {
                    downloader.download(url, downloadCallback);
                    return;
                }
            }
            notifyResult(false, downloadCallback);
        }
    }

    public static void saveImage(Context context, String url, boolean silent) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLZ(65540, null, context, url, silent) == null) {
            // Passes a null callback, so the result of this download is not reported anywhere.
            saveImageWithCallback(context, url, silent, null);
        }
    }

    public static void saveImageWithCallback(Context context, String url, boolean silent, DownloadCallback downloadCallback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65541, null, new Object[]{context, url, Boolean.valueOf(silent), downloadCallback}) == null) {
            // Always passes an empty suffix to downloadImage.
            downloadImage(context, url, "", silent, downloadCallback);
        }
    }

    public static int getDimensionPixelSize2(int resId) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeI = interceptable.invokeI(65542, null, resId)) == null) {
            // Resolves the dimension through the context from DefaultRequestParams, not through
            // any caller's context.
            return DefaultRequestParams.getContext().getResources().getDimensionPixelSize(resId);
        }
        return invokeI.intValue;
    }

    public static String getImageCacheKey(String url) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeL = interceptable.invokeL(65543, null, url)) == null) {
            // The url with a fixed suffix appended is handed, along with the application context,
            // to PictureKeyHelper.generate, which produces the key.
            return picturekey.PictureKeyHelper.generate(url + "_img_sr_baidu_searchbox", AppContextHolder.getContext());
        }
        return (String) invokeL.objValue;
    }

    public static boolean isLocalImageUri(String uri) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeL = interceptable.invokeL(65544, null, uri)) == null) {
            if (TextUtils.isEmpty(uri)) {
                return false;
            }
            if (!uri.startsWith("content://") && !uri.startsWith("file://")) {
                return FileUtils.isLocalPath(uri);
            }
            return true;
        }
        return invokeL.booleanValue;
    }

    public static boolean isFeedImgSrcEnabled() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeV = interceptable.invokeV(65545, null)) == null) {
            // Reads the "feed_imgsr_switch" flag from remote config, with false as the default.
            return RemoteConfigManager.getInstance().getBoolean("feed_imgsr_switch", false);
        }
        return invokeV.booleanValue;
    }
}
