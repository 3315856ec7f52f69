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

/**
 * Static helpers for counts, parsing and image saving. When an interceptor is installed and
 * returns a result, that result is used and the body is skipped.
 */
public final class ImageUtils {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public ImageUtils() {
    }

    /**
     * A null callback is allowed and gets no notification.
     */
    public static void notifyResult(boolean z, DownloadCallback downloadCallback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZL(65536, null, z, downloadCallback) == null) {
            if (downloadCallback != null) {
                downloadCallback.onComplete(z);
            }
        }
    }

    /**
     * Returns "" for zero or negative counts and the plain number below 10000. Larger counts get
     * at most one decimal followed by a unit string. For example, 12345 gives "1.2" plus the first
     * unit and 250000000 gives "2.5" plus the second.
     */
    public static String formatCount(Context context, int i) {
        InterceptResult invokeLI;
        String string;
        float f;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeLI = interceptable.invokeLI(65537, null, context, i)) == null) {
            if (i <= 0) {
                return "";
            }
            long j = i;
            if (j < 10000) {
                return "" + i;
            }
            if (j < 100000000) {
                string = context.getString(2132215061);
                f = i / 10000.0f;
            } else {
                string = context.getString(2132215049);
                f = i / 1.0E8f;
            }
            return new DecimalFormat("####.#").format(f) + string;
        }
        return (String) invokeLI.objValue;
    }

    /**
     * Falls back to the default for null, empty, non-numeric or out-of-range input and prints the
     * parse error. For example, ("12", 0) gives 12, while ("1.5", 0) and ("3000000000", 0) give 0.
     */
    public static int parseIntOrDefault(String str, int i) {
        InterceptResult invokeLI;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeLI = interceptable.invokeLI(65538, null, str, i)) == null) {
            if (TextUtils.isEmpty(str)) {
                return i;
            }
            try {
                return Integer.parseInt(str);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return i;
            }
        }
        return invokeLI.intValue;
    }

    public static void downloadImage(Context context, String str, String str2, boolean z, DownloadCallback downloadCallback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65539, null, new Object[]{context, str, str2, Boolean.valueOf(z), downloadCallback}) == null) {
            // Without a context or a non-empty url, false is reported at once.
            if (context != null && !TextUtils.isEmpty(str)) {
                Downloader downloader = new PictureDownloader(context);
                // Both read and write storage permission must be granted. Otherwise the download
                // waits for the permission request's answer and runs only on a true result.
                boolean isPermissionGroupGranted = DangerousPermissionUtils.isPermissionGroupGranted(context, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
                if (!isPermissionGroupGranted) {
                    com.baidu.searchbox.download.util.StoragePermissionHelper.requestPermission(new ResultPostListener(downloader, str, downloadCallback));
                    return;
                } else {
                    downloader.download(str, downloadCallback);
                    return;
                }
            }
            notifyResult(false, downloadCallback);
        }
    }

    public static void saveImage(Context context, String str, boolean z) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLZ(65540, null, context, str, z) == null) {
            saveImageWithCallback(context, str, z, null);
        }
    }

    public static void saveImageWithCallback(Context context, String str, boolean z, DownloadCallback downloadCallback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65541, null, new Object[]{context, str, Boolean.valueOf(z), downloadCallback}) == null) {
            downloadImage(context, str, "", z, downloadCallback);
        }
    }

    public static int getDimensionPixelSize2(int i) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeI = interceptable.invokeI(65542, null, i)) == null) {
            return DefaultRequestParams.getContext().getResources().getDimensionPixelSize(i);
        }
        return invokeI.intValue;
    }

    public static String getImageCacheKey(String str) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeL = interceptable.invokeL(65543, null, str)) == null) {
            // The key comes from the url plus a fixed suffix, so the same url always yields the
            // same input to the key helper.
            return picturekey.PictureKeyHelper.generate(str + "_img_sr_baidu_searchbox", AppContextHolder.getContext());
        }
        return (String) invokeL.objValue;
    }

    public static boolean isLocalImageUri(String str) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeL = interceptable.invokeL(65544, null, str)) == null) {
            if (TextUtils.isEmpty(str)) {
                return false;
            }
            if (!str.startsWith("content://") && !str.startsWith("file://")) {
                return FileUtils.isLocalPath(str);
            }
            return true;
        }
        return invokeL.booleanValue;
    }

    public static boolean isFeedImgSrcEnabled() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeV = interceptable.invokeV(65545, null)) == null) {
            // Off unless the remote config switch is set.
            return RemoteConfigManager.getInstance().getBoolean("feed_imgsr_switch", false);
        }
        return invokeV.booleanValue;
    }
}
