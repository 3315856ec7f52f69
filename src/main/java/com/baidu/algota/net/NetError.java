/*
 * Holds network error code constants and turns network errors into codes for the speech layer.
 * instanceOf and getInternalErrorCode load com.baidu.turbonet.net.h by reflection and cache it in
 * sUrlRequestErrorClazz. They test the error against that class and call its
 * getCronetInternalErrorCode method, giving false or 0 on failure. netErrorToAsrError maps a code
 * to one of two fixed values. The static initializer may install $ic, and the static methods offer
 * their calls to it first.
 */
package com.baidu.algota.net;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class NetError {
   public static final int ERR_ADDRESS_UNREACHABLE = -109;
   public static final int ERR_CONNECTION_CLOSED = -100;
   public static final int ERR_CONNECTION_RESET = -101;
   public static final int ERR_CONNECTION_TIMED_OUT = -118;
   public static final int ERR_INTERNET_DISCONNECTED = -106;
   public static final int ERR_NAME_NOT_RESOLVED = -105;
   public static final int ERR_TIMED_OUT = -7;
   /**
    * Filled lazily by whichever of the two reflective methods runs first. It stays null while the
    * class cannot be loaded, so each later call tries again.
    */
   public static Class sUrlRequestErrorClazz;
   public static Interceptable $ic;
   public transient FieldHolder $fh;

   /**
    * Private so the class is used only through its static members.
    */
   private NetError() {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         InitContext context = TitanRuntime.newInitContext();
         interceptable.invokeUnInit(65537, context);
         int flag = context.flag;
         if ((flag & 1) != 0) {
            int i = flag & 2;
            context.thisArg = this;
            interceptable.invokeInitBody(65537, context);
         }
      }
   }

   public static int getInternalErrorCode(Object error) {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         InterceptResult result = interceptable.invokeL(65538, null, error);
         if (result != null) {
            return result.intValue;
         }
      }

      // Objects that do not match give 0, and so does null, because isInstance(null) is false.
      if (!instanceOf(error)) {
         return 0;
      } else {
         try {
            // Calls the no-argument method reflectively and unboxes the Integer. A missing method,
            // an invocation failure, a non-Integer return or a null return all throw inside the
            // try and give 0.
            return sUrlRequestErrorClazz == null ? (Integer)(sUrlRequestErrorClazz = Class.forName("com.baidu.turbonet.net.h")).getDeclaredMethod("getCronetInternalErrorCode").invoke(error) : (Integer)sUrlRequestErrorClazz.getDeclaredMethod("getCronetInternalErrorCode").invoke(error);
         } catch (Exception e) {
            return 0;
         }
      }
   }

   public static boolean instanceOf(Object error) {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         InterceptResult result = interceptable.invokeL(65539, null, error);
         if (result != null) {
            return result.booleanValue;
         }
      }

      if (sUrlRequestErrorClazz == null) {
         try {
            sUrlRequestErrorClazz = Class.forName("com.baidu.turbonet.net.h");
         } catch (ClassNotFoundException e) {
            return false;
         }

         return sUrlRequestErrorClazz.isInstance(error);
      } else {
         return sUrlRequestErrorClazz.isInstance(error);
      }
   }

   public static int netErrorToAsrError(int netError) {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         InterceptResult result = interceptable.invokeI(65540, null, netError);
         if (result != null) {
            return result.intValue;
         }
      }

      // For example, ERR_NAME_NOT_RESOLVED (-105) gives 5004. Every other code, such as
      // ERR_CONNECTION_TIMED_OUT (-118), gives 2100.
      return netError != ERR_NAME_NOT_RESOLVED ? 2100 : 5004;
   }

   static {
      // When a class-init interceptor is registered, it may supply the interceptor stored in $ic.
      // Bit 1 of the result flags asks for a call back once this initializer has finished.
      ClassClinitInterceptable clinitInterceptable = ClassClinitInterceptorStorage.$ic;
      if (clinitInterceptable != null) {
         InterceptResult result = clinitInterceptable.invokeClinit(626785629, "Lcom/baidu/algota/net/NetError;");
         if (result != null) {
            Interceptable interceptor = result.interceptor;
            if (interceptor != null) {
               $ic = interceptor;
            }

            if ((result.flags & 1) != 0) {
               clinitInterceptable.invokePostClinit(626785629, "Lcom/baidu/algota/net/NetError;");
            }
         }
      }

   }
}
