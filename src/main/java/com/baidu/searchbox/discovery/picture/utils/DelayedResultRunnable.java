/*
 * Finishes a storage-permission request after the delay set by PermissionResultCallback.onResult.
 * run either starts the download described by the owner's downloader, path and callback, or
 * reports false to that callback through PictureUtils.notifyResult. The owner and outcome are
 * captured at construction and only read in run.
 */
package com.baidu.searchbox.discovery.picture.utils;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DelayedResultRunnable implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Supplies downloader, path and callback. They are read when run executes, so changes made to
     * those public fields before the delay ends take effect.
     */
    public PermissionResultCallback owner;
    /**
     * The permission outcome passed to PermissionResultCallback.onResult.
     */
    public boolean success;

    public DelayedResultRunnable(PermissionResultCallback permissionResultCallback, boolean success) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{permissionResultCallback, Boolean.valueOf(success)};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.owner = permissionResultCallback;
        this.success = success;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // When permission was denied the callback gets false, as on every other failure.
            // owner must be non-null.
            if (this.success) {
                this.owner.downloader.download(this.owner.path, this.owner.callback);
            } else {
                // notifyResult ignores a null callback, so a denial with no callback ends here
                // silently.
                PictureUtils.notifyResult(false, this.owner.callback);
            }
        }
    }
}
