/*
 * Dialog key listener that reports the back key as handled and passes other keys on, with an
 * optional static interceptor that can take over construction or supply the key result.
 */
package com.alipay.sdk.m.x;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class b_2$a implements DialogInterface.OnKeyListener {
  public static Interceptable $ic;
  public transient FieldHolder $fh;

  public b_2$a() {
    final Interceptable interceptable = $ic;
    if (interceptable != null) {
      final InitContext context = TitanRuntime.newInitContext();
      interceptable.invokeUnInit(65536, context);
      final int flag = context.flag;
      // When the interceptor sets bit 1 of the flag, it runs the init body itself and the
      // constructor returns early.
      if ((flag & 1) != 0) {
        int i = flag & 2;
        context.thisArg = this;
        interceptable.invokeInitBody(65536, context);
        return;
      }
    }
  }

  // Consumes the back key so the dialog is not dismissed by it.
  @Override
  public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
    final Interceptable interceptable = $ic;
    if (interceptable != null) {
      final InterceptResult invokeLIL = interceptable.invokeLIL(1048576, this, dialog, keyCode, event);
      // A non-null result from the interceptor replaces the back-key check entirely.
      if (invokeLIL != null) {
        return invokeLIL.booleanValue;
      }
    }
    // The event's action is not checked, so both the press and release of back are consumed.
    return KeyEvent.KEYCODE_BACK == keyCode;
  }
}
