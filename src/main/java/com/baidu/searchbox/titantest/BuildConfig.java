package com.baidu.searchbox.titantest;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public transient FieldHolder $fh;
  public static Interceptable $ic;
  public final static boolean DEBUG = false;
  public final static String LIBRARY_PACKAGE_NAME = "com.baidu.searchbox.titantest";
  public final static String BUILD_TYPE = "release";
  public final static int VERSION_CODE = 1;
  public final static String VERSION_NAME = "1.0";

  public BuildConfig() {
    Interceptable interceptable = $ic;
    if (interceptable != null) {
      // Give the Titan hotfix interceptor a chance to replace the constructor body.
      InitContext context = TitanRuntime.newInitContext();
      interceptable.invokeUnInit(65536, context);
      int flag = context.flag;
      if ((flag & 1) != 0) {
        int initFlag = flag & 2;
        context.thisArg = this;
        interceptable.invokeInitBody(65536, context);
        return;
      }
    }
  }
}
