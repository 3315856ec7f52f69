/*
 * Exposes one slot of an array of plugin-API InvokeListener objects through InvokeListener.Stub,
 * so that each call to onExecute runs whichever listener sits at a fixed index at that moment.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.os.RemoteException;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ArrayInvokeListener extends InvokeListener.Stub {
	public static Interceptable $ic;
	public transient FieldHolder $fh;

	/**
	 * The array is stored by reference and not copied, so replacing an element later changes which
	 * listener onExecute reaches; index is not checked here.
	 */
	public com.baidu.searchbox.plugin.api.InvokeListener[] listeners;
	public int index;
	
	public ArrayInvokeListener(com.baidu.searchbox.plugin.api.InvokeListener[] listeners, int index) {
		// When the static $ic hook is set, construction is first offered to it; if it sets bit 1
		// of the context flag, it runs the body itself and the fields below stay unassigned.
		Interceptable interceptable = $ic;
		if (interceptable != null) {
			InitContext context = TitanRuntime.newInitContext();
			context.initArgs = new Object[]{listeners, index};
			interceptable.invokeUnInit(65536, context);
			if ((context.flag & 1) != 0) {
				context.thisArg = this;
				interceptable.invokeInitBody(65536, context);
				return;
			}
		}
		this.listeners = listeners;
		this.index = index;
	}

	@Override
	public String onExecute(String params) throws RemoteException {
		InterceptResult invokeL;
		Interceptable interceptable = $ic;
		// A non-null result from the hook replaces the whole method body, and its object value is
		// returned as is.
		if (interceptable != null && (invokeL = interceptable.invokeL(1048576, this, params)) != null) {
			return (String) invokeL.objValue;
		}
		// An index outside the array throws ArrayIndexOutOfBoundsException to the caller, while a
		// null slot yields the empty string rather than null.
		com.baidu.searchbox.plugin.api.InvokeListener listener = listeners[index];
		if(listener != null) {
			return listener.onExecute(params);
		}
		return "";
	}

}
