/*
 * Adapts DownloadCallback to a static handler: the completion flag is forwarded, together with the
 * helper and file path stored at construction, to PictureDownloader.handleDownloadResult. The
 * forward happens only when $ic is null or returns null for the call.
 */
package com.baidu.searchbox.discovery.picture.utils;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import picturedownload.DownloadCallback;

public final class DownloadResultCallback implements DownloadCallback {
    public static Interceptable $ic;
    public final String filePath;
    public final PictureDownloader helper;
    public transient FieldHolder $fh;

    public DownloadResultCallback(PictureDownloader pictureDownloader, String filePath) {
        this.helper = pictureDownloader;
        this.filePath = filePath;
    }

    @Override // picturedownload.DownloadCallback
    public final void onComplete(boolean success) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048576, this, success) == null) {
            // The helper is passed as an argument because handleDownloadResult is static and takes
            // no receiver.
            PictureDownloader.handleDownloadResult(this.helper, this.filePath, success);
        }
    }
}
