/*
 * Presents one element of a List of InvokeListener objects as a plugin-API InvokeListener. This
 * lets PluginUtility.toListenerArray turn a list into an array whose entries each forward to a
 * fixed list position, with the list read at call time rather than at construction.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.os.RemoteException;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.List;

public class ListInvokeListener implements com.baidu.searchbox.plugin.api.InvokeListener {
	public static Interceptable $ic;
	public transient FieldHolder $fh;

	/**
	 * A raw List; each element is cast to InvokeListener only when used, so an element of another
	 * type fails with ClassCastException inside onExecute.
	 */
	public List listeners;
	public int index;
	
	public ListInvokeListener(List list, int index) {
		Interceptable interceptable = $ic;
		if (interceptable != null) {
			InitContext context = TitanRuntime.newInitContext();
			context.initArgs = new Object[]{list, index};
			interceptable.invokeUnInit(65536, context);
			if ((context.flag & 1) != 0) {
				context.thisArg = this;
				interceptable.invokeInitBody(65536, context);
				return;
			}
		}
		this.listeners = list;
		this.index = index;
	}
	
	@Override
	public String onExecute(String params) {
		InterceptResult invokeL;
		Interceptable interceptable = $ic;
		if (interceptable != null && (invokeL = interceptable.invokeL(1048576, this, params)) != null) {
			return (String) invokeL.objValue;
		}
		try {
			// The index is checked only by List.get, which throws IndexOutOfBoundsException, not
			// caught here, if the list has shrunk to index elements or fewer.
			InvokeListener listener = (InvokeListener) listeners.get(index);
			if(listener != null) {
				return listener.onExecute(params);
			}
		} catch (RemoteException e) {
			if(BaseConfiger.isDebug()) {
				e.printStackTrace();
			}
		}
		// Reached both for a null element and after a RemoteException, so the caller gets the
		// empty string in either case.
		return "";
	}
}
