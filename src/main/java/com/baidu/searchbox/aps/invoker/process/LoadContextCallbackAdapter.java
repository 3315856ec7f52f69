/*
 * Forwards a LoadContextCallback$Stub onCallback to a PluginInvoker.LoadContextCallback and does
 * nothing when that callback is null, since PluginUtility.toLoadContextCallback wraps it without
 * checking.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.os.RemoteException;

import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class LoadContextCallbackAdapter extends LoadContextCallback$Stub {
	public static Interceptable $ic;
	public transient FieldHolder $fh;

	public PluginInvoker.LoadContextCallback callback;
	
	public LoadContextCallbackAdapter(PluginInvoker.LoadContextCallback callback) {
		// As in the other adapters here, the $ic hook may take over construction, in which case
		// callback is left unset.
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
	public void onCallback() throws RemoteException {
		Interceptable interceptable = $ic;
		if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
			return;
		}
		if(callback != null) {
			callback.onCallback();
		}
	}

}
