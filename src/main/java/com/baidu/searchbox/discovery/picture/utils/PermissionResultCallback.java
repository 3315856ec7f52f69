/*
 * Receives the answer to a storage-permission request started by PictureUtils.downloadImage and
 * defers it to the UI thread. It holds the downloader, image url and result callback until then.
 * onResult wraps itself in a DelayedResultRunnable, which reads these fields only when it runs.
 */
package com.baidu.searchbox.discovery.picture.utils;

import com.baidu.android.util.concurrent.UiThreadUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import downloadapi.ImageDownloader;
import downloadapi.ImageDownloader.DownloadResultCallback;

import nw.BooleanResultListener;

public class PermissionResultCallback implements BooleanResultListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * May be null, as when the call began in downloadImageSilently; failure reports go through
     * notifyResult, which skips a null callback.
     */
    public DownloadResultCallback callback;
    public ImageDownloader downloader;
    /**
     * The image url from downloadImage, handed unchanged to ImageDownloader.download on a grant.
     */
    public String path;

    public PermissionResultCallback(ImageDownloader imageDownloader, String path, DownloadResultCallback downloadResultCallback) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{imageDownloader, path, downloadResultCallback};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.downloader = imageDownloader;
        this.path = path;
        this.callback = downloadResultCallback;
    }

    /**
     * Each call schedules its own runnable, so repeated answers lead to repeated downloads or
     * reports.
     */
    @Override // nw.BooleanResultListener
    public void onResult(boolean granted) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048576, this, granted) == null) {
            // Both answers are posted to the UI thread 300 ms later. Only a grant leads to a
            // download, and a denial reports false to the callback.
            UiThreadUtils.runOnUiThread(new DelayedResultRunnable(this, granted), 300L);
        }
    }
}
