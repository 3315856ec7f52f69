/*
 * Receives results through HostInvokeCallback$Stub and hands them to a plugin-API
 * HostInvokeCallback, turning the native buffer back into an object with the ProcessCallback
 * registered in PluginInvoker. It is the receiving counterpart of HostInvokeCallbackWrapper, which
 * serializes on the sending side, and it ignores the dataType argument.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.os.RemoteException;

import com.baidu.searchbox.aps.base.callback.ProcessCallback;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HostInvokeCallbackAdapter extends HostInvokeCallback$Stub {
	public static Interceptable $ic;
	public transient FieldHolder $fh;

	public com.baidu.searchbox.plugin.api.HostInvokeCallback callback;

	public HostInvokeCallbackAdapter(com.baidu.searchbox.plugin.api.HostInvokeCallback callback) {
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
	public void onResult(int error, Class dataType, Object nativeBuffer) throws RemoteException {
		Interceptable interceptable = $ic;
		if (interceptable != null && interceptable.invokeILL(1048576, this, error, dataType, nativeBuffer) != null) {
			return;
		}
		// Every branch still delivers the error code, but the result becomes null both when the
		// buffer is null and when no ProcessCallback is registered, so the callback sees those
		// cases the same way.
		if(nativeBuffer == null) {
			callback.onResult(error, null);
		} else {
			ProcessCallback processDelegate = PluginInvoker.getProcessCallback();
			if(processDelegate != null) {
				// deserializeObject reverses the serializeObject step done in
				// HostInvokeCallbackWrapper; whatever it returns, including null, is passed
				// straight on.
				Object deserialized = processDelegate.deserializeObject(nativeBuffer);
				callback.onResult(error, deserialized);
			} else {
				callback.onResult(error, null);
			}
		}
	}

}
