/*
 * Receives network quality callbacks from its superclass and writes each to the debug log under
 * the tag QualityListener. It keeps no state of its own. The constructor passes the executor to
 * the superclass. Each callback first offers the call to $ic and skips logging when the
 * interceptor returns a non-null result.
 */
package com.baidu.algota.net;

import android.util.Log;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.baidu.turbonet.net.AuthErrorRunnable;

import java.util.concurrent.Executor;

public class SampleNetworkQualityListener extends AuthErrorRunnable {
   public static Interceptable $ic;
   public static final String TAG = "QualityListener";
   public transient FieldHolder $fh;

   public SampleNetworkQualityListener(Executor e) {
      super(e);
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         InitContext context = TitanRuntime.newInitContext();
         context.initArgs = new Object[]{e};
         interceptable.invokeUnInit(65536, context);
         int flag = context.flag;
         if ((flag & 1) != 0) {
            int i = flag & 2;
            context.thisArg = this;
            interceptable.invokeInitBody(65536, context);
         }
      }
   }

   @Override
   public void onNetworkQualityObservation(int code) {
      Interceptable interceptable = $ic;
      if (interceptable == null || interceptable.invokeI(1048576, this, code) == null) {
         // For example, code 3 logs "turbonet===== onNetworkQualityObservation(3)".
         Log.d("QualityListener", "turbonet" + String.format("===== onNetworkQualityObservation(%d)", Integer.valueOf(code)));
      }
   }

   @Override
   public void onNetworkQualityStats(String stats) {
      Interceptable interceptable = $ic;
      if (interceptable == null || interceptable.invokeL(1048577, this, stats) == null) {
         // The stats text follows "turbonet:" with no space. A null value prints as "null" because
         // of string concatenation.
         Log.d("QualityListener", "turbonet:" + stats);
      }
   }
}
