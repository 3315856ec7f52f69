/*
 * Bridges an InvokeCallback$Stub result to a plugin-API InvokeCallback, passing the error code and
 * JSON string through unchanged. PluginUtility.toInvokeCallback creates this adapter even for a
 * null callback, which is why onResult checks for null.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.os.RemoteException;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class InvokeCallbackAdapter extends InvokeCallback$Stub {
	public static Interceptable $ic;
	public transient FieldHolder $fh;

	public com.baidu.searchbox.plugin.api.InvokeCallback callback;

	public InvokeCallbackAdapter(com.baidu.searchbox.plugin.api.InvokeCallback callback) {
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
	public void onResult(int error, String resultJson) throws RemoteException {
		Interceptable interceptable = $ic;
		if (interceptable != null && interceptable.invokeIL(1048576, this, error, resultJson) != null) {
			return;
		}
		// With a null callback, the result is dropped as a no-op rather than raising an exception.
		if(this.callback != null) {
			this.callback.onResult(error, resultJson);
		}
	}
}
