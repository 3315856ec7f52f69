/*
 * Keeps public static int id fields for attributes along with Titan hooks for both class and
 * instance setup. The fields are neither final nor constants, so code reading them fetches the
 * current value at run time rather than having it inlined when compiled, and any reassignment is
 * seen by all readers. The static block may install an interceptor in $ic, which every later
 * constructor call then consults.
 */
package app.resources;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AttrIds {
  public static int alpha = 2130771969;

  public static int font = 2130771969;

  public static int fontProviderAuthority = 2130771969;

  public static int fontProviderCerts = 2130771969;

  public static int fontProviderFetchStrategy = 2130771969;

  public static int fontProviderFetchTimeout = 2130771969;

  public static int fontProviderPackage = 2130771969;

  public static int fontProviderQuery = 2130771969;

  public static int fontStyle = 2130771969;

  public static int fontVariationSettings = 2130771969;

  public static int fontWeight = 2130771969;

  public static int ttcIndex = 2130771969;

  public static Interceptable $ic;

  public transient FieldHolder $fh;

  // Lets an installed Titan patch hook the static initialization.
  static {
    // Java runs the field initializers above before this block, as they come first in the text, so
    // the ints are already set when invokeClinit is called.
    ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
    if (interceptable != null) {
      InterceptResult result = interceptable.invokeClinit(-912988622, "Lmz0/a$d;");
      if (result != null) {
        Interceptable interceptor = result.interceptor;
        if (interceptor != null) {
          $ic = interceptor;
        }
        if ((result.flags & 1) != 0) {
          interceptable.invokePostClinit(-912988622, "Lmz0/a$d;");
        }
      }
    }
  }

  public AttrIds() {
    Interceptable interceptable = $ic;
    if (interceptable != null) {
      InitContext context = TitanRuntime.newInitContext();
      interceptable.invokeUnInit(65537, context);
      int flag = context.flag;
      if ((flag & 1) != 0) {
        int i = flag & 2;
        context.thisArg = this;
        interceptable.invokeInitBody(65537, context);
        return;
      }
    }
  }
}
