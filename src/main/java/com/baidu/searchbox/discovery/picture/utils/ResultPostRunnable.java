/*
 * Runs on the UI thread after a permission result. When the result is true, it starts the owning
 * listener's download with that listener's path and callback. When it is false, it does nothing,
 * so the callback never hears about a refused permission. The owner's fields are read at run time
 * rather than copied here.
 */
package com.baidu.searchbox.discovery.picture.utils;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ResultPostRunnable implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ResultPostListener owner;
    public boolean success;

    public ResultPostRunnable(ResultPostListener owner, boolean success) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {owner, Boolean.valueOf(success)};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            // With flag bit 1 set, the interceptor's init body replaces this constructor, and
            // owner and success keep their defaults (null and false).
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.owner = owner;
        this.success = success;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // A false result ends here, and no download or callback follows.
            if (this.success) {
                this.owner.downloader.download(this.owner.filePath, this.owner.callback);
            }
        }
    }
}
