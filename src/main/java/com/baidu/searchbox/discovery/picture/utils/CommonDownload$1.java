/*
 * Download listener that reports a finished download to a DownloadCallback held only through a
 * weak reference, so the listener does not keep that callback alive. A success reports true. A
 * stop first notifies StopNotifier with the application context and then reports false. Pause and
 * progress events are accepted and otherwise ignored. Every method first offers the call to the
 * static Interceptable $ic when one is set, and runs its own body only when $ic is null or returns
 * null.
 */
package com.baidu.searchbox.discovery.picture.utils;

import android.net.Uri;

import appcontext.AppContextHolder;

import com.baidu.searchbox.download.callback.IDownloadListener;
import com.baidu.searchbox.download.model.StopStatus;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import downloadnotice.StopNotifier;

import java.lang.ref.WeakReference;

import picturedownload.DownloadCallback;

public class CommonDownload$1 implements IDownloadListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommonDownload outer;
    /**
     * Weak reference to the DownloadCallback. get() can yield null once the callback has been
     * collected, and each handler then reports nothing.
     */
    public WeakReference val$listenerRefer;

    public CommonDownload$1(CommonDownload commonDownload, WeakReference weakReference) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {commonDownload, weakReference};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            // When $ic is set and the init context flag has bit 1, the interceptor's init body
            // replaces this constructor's body, and val$listenerRefer is left unassigned.
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.val$listenerRefer = weakReference;
    }

    @Override // com.baidu.searchbox.download.callback.IDownloadListener
    public void onPause(Uri uri, int i) {
        Interceptable interceptable = $ic;
        // Apart from offering the call to $ic, a pause has no effect. Only success and stop reach
        // the callback.
        if (interceptable == null || interceptable.invokeLI(1048576, this, uri, i) == null) {
        }
    }

    @Override // com.baidu.searchbox.download.callback.IDownloadListener
    public void onSuccess(Uri uri) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048580, this, uri) == null) {
            // The referent is cast to DownloadCallback. If it is null, the success is dropped
            // silently.
            DownloadCallback callback = (DownloadCallback) this.val$listenerRefer.get();
            if (callback != null) {
                callback.onComplete(true);
            }
        }
    }

    @Override // com.baidu.searchbox.download.callback.IDownloadListener
    public void onProgress(Uri uri, long j, long j2) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048577, this, new Object[]{uri, Long.valueOf(j), Long.valueOf(j2)}) == null) {
        }
    }

    @Override // com.baidu.searchbox.download.callback.IDownloadListener
    public void onProgressChanged(Uri uri, int i) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(1048578, this, uri, i) == null) {
        }
    }

    @Override // com.baidu.searchbox.download.callback.IDownloadListener
    public void onStopped(StopStatus stopStatus) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, stopStatus) == null) {
            // The stop notice goes out before the callback is looked up, so it is sent even when
            // the callback has already been collected.
            StopNotifier.getInstance().onStopped(AppContextHolder.getContext());
            DownloadCallback callback = (DownloadCallback) this.val$listenerRefer.get();
            if (callback != null) {
                callback.onComplete(false);
            }
        }
    }
}
