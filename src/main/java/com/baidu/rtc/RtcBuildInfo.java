package com.baidu.rtc;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

@SuppressWarnings("unused")
public final class RtcBuildInfo {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public RtcBuildInfo() {
        // Titan runtime hook: lets a patch take over the constructor body
        Interceptable interceptable = $ic;
        // $ic is read once into a local, so the null check and both invoke calls use the same
        // interceptor. When it is null, no patch is installed and the constructor's own empty body
        // runs.
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // When flag bit 1 is set, the patch replaces the whole body. thisArg is set first so
            // invokeInitBody gets this instance, and the return ends construction there.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    /** 
     * commitHash is the full commit hash
     */
    public static final String commitHash = "ab75741e0ada60bbde7a90d693b531c9c8778a11";

    /** 
     * commitShortHash is the first 7 letters of commitHash
     */
    public static final String commitShortHash = "ab75741";

    /** 
     * gitBranch is the branch reference
     */
    public static final String gitBranch = "HEAD";

    /**
     * packageName
     */
    public static final String packageName = "com.baidu.rtc";

    /**
     * deprecated package name
     */
    @Deprecated
    public static final String legacyPackageName = "com.baidu.rtc";

    /**
     * 版本名称
     */
    public static final String versionName = "3.4.0";

    /**
     * 版本号
     */
    public static final int versionCode = 30400;

    public static final String flavor = "mb";

    /**
     * 构建的类型
     */
    public static final String buildType = "release";

    /**
     * suffix
     */
    public static final String suffix = "";

    /**
     * build time
     */
    public static final String buildTime = "2024-08-13 11:32:45";

    /**
     * 是否为调试模式
     */
    public static final boolean debug = false;
}
