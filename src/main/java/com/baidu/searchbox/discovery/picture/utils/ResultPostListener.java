/*
 * Receives the outcome of a storage permission request and, 300 milliseconds later, posts it to
 * the UI thread in a ResultPostRunnable. That runnable starts the held download only when
 * permission was granted. The downloader, path and callback are stored at construction and read by
 * the runnable when it runs. ImageUtils passes the image url as the path. As in the other classes,
 * $ic may take over the constructor or onResult.
 */
package com.baidu.searchbox.discovery.picture.utils;

import com.baidu.android.util.concurrent.UiThreadUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import picturedownload.DownloadCallback;
import picturedownload.Downloader;

import resultcallback.ResultListener;

public class ResultPostListener implements ResultListener {
    public static Interceptable $ic;
    public Downloader downloader;
    public DownloadCallback callback;
    public String filePath;
    public transient FieldHolder $fh;

    public ResultPostListener(Downloader downloader, String filePath, DownloadCallback downloadCallback) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {downloader, filePath, downloadCallback};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            // When the init context flag has bit 1, the interceptor's init body runs instead, and
            // the three fields below stay unset.
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.downloader = downloader;
        this.filePath = filePath;
        this.callback = downloadCallback;
    }

    @Override // resultcallback.ResultListener
    public void onResult(boolean granted) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048576, this, granted) == null) {
            // The runnable copies only the granted flag. The downloader, path and callback are
            // read from this listener when it runs, so any change to them before that moment is
            // seen.
            UiThreadUtils.runOnUiThread(new ResultPostRunnable(this, granted), 300L);
        }
    }
}
