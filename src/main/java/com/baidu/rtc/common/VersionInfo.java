/*
 * Holds build and version constants; apart from them the class has only a constructor that defers
 * to the interceptor $ic when one is set.
 */
package com.baidu.rtc.common;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * These are static final primitives and strings, so Java inlines them into callers at compile
 * time; code compiled against an older value keeps that value until it is rebuilt.
 */
public final class VersionInfo {
    public static Interceptable $ic;
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String SERVICE_PACKAGE = "com.baidu.rtc.service";
    @Deprecated
    public static final String SERVICE_PACKAGE_LEGACY = "com.baidu.rtc.service";
    public static final String VERSION_NAME = "3.4.0";
    public static final String VERSION_NAME_OLD = "3.2.0.2";
    public static final String VERSION_SUFFIX = "";
    public static final int VERSION_CODE = 30400;
    public transient FieldHolder $fh;

    public VersionInfo() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
            }
        }
    }
}
