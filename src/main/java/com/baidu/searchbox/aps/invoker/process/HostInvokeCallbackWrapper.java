/*
 * Implements the plugin-API HostInvokeCallback by serializing each result with the ProcessCallback
 * from PluginInvoker, then forwarding the error code, the serialized form's class and the
 * serialized form to a HostInvokeCallback. It mirrors HostInvokeCallbackAdapter, which
 * deserializes on the other end. A RemoteException from the forward call is swallowed and printed
 * only in debug builds.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.os.RemoteException;

import com.baidu.searchbox.aps.base.callback.ProcessCallback;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HostInvokeCallbackWrapper implements com.baidu.searchbox.plugin.api.HostInvokeCallback {
	public static Interceptable $ic;
	public transient FieldHolder $fh;

	public HostInvokeCallback callback;

	public HostInvokeCallbackWrapper(HostInvokeCallback callback) {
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
	public void onResult(int error, Object result) {
		Interceptable interceptable = $ic;
		if (interceptable != null && interceptable.invokeIL(1048576, this, error, result) != null) {
			return;
		}
		try {
			// Object.class with a null payload is the shared no-result form, used when the result
			// is null, when no ProcessCallback is registered, or when serialization returns null.
			if(result == null) {
				callback.onResult(error, Object.class, null);
			} else {
				ProcessCallback processDelegate = PluginInvoker.getProcessCallback();
				if(processDelegate != null) {
					Object serialized = processDelegate.serializeObject(result);
					if(serialized != null) {
						// The class sent is that of the serialized form, not of the original
						// result; for example, if serializeObject returned a String, String.class
						// would be passed.
						callback.onResult(error, serialized.getClass(), serialized);
					} else {
						callback.onResult(error, Object.class, null);
					}
				} else {
					callback.onResult(error, Object.class, null);
				}
			}
		} catch (RemoteException e) {
			if(BaseConfiger.isDebug()) {
				e.printStackTrace();
			}
		}
	}
}
