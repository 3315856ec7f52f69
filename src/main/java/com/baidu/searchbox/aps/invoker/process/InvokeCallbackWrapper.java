/*
 * Does the reverse of InvokeCallbackAdapter: it implements the plugin-API InvokeCallback and
 * forwards the error code and JSON to an InvokeCallback whose call may throw RemoteException.
 * PluginUtility.toPluginInvokeCallback builds it without a null check.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.os.RemoteException;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class InvokeCallbackWrapper implements com.baidu.searchbox.plugin.api.InvokeCallback {
	public static Interceptable $ic;
	public transient FieldHolder $fh;

	public InvokeCallback callback;
	
	public InvokeCallbackWrapper(InvokeCallback callback) {
		Interceptable interceptable = $ic;
		if (interceptable != null) {
			InitContext context = TitanRuntime.newInitContext();
			context.initArgs = new Object[]{callback};
			interceptable.invokeUnInit(65536, context);
			if ((context.flag & 1) != 0) {
				context.thisArg = this;
				interceptable.invokeInitBody(65536, context);
				return;
			}
		}
		this.callback = callback;
	}
	
	@Override
	public void onResult(int error, String resultJson) {
		Interceptable interceptable = $ic;
		if (interceptable != null && interceptable.invokeIL(1048576, this, error, resultJson) != null) {
			return;
		}
		// This onResult declares no checked exceptions, so RemoteException must be caught here; it
		// is printed only when BaseConfiger reports a debug build.
		try {
			if(callback != null) {
				callback.onResult(error, resultJson);
			}
		} catch (RemoteException e) {
			if(BaseConfiger.isDebug()) {
				e.printStackTrace();
			}
		}
	}

}
