/*
 * Holds one shared instance that forwards config lookups, saves, updates and refreshes to the
 * IMiteRexManager last passed to init. The static initializer creates that instance unless the
 * class-init interceptor reports that it handled initialization itself. Every public method first
 * offers the call to the $ic interceptor and uses its result in place of the forwarding body when
 * it returns one. Until init receives a non-null base, lookups log a warning and return null, and
 * the void methods log and do nothing, so init must run before any config is expected.
 */
package com.baidu.thor.sdk.manager.ioc.impl;

import com.baidu.thor.common.ThorLog;
import com.baidu.thor.sdk.manager.ioc.IMiteRex;
import com.baidu.thor.sdk.manager.ioc.IMiteRexManager;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Thor配置管理单例,将所有调用转交给通过init设置的IMiteRexManager实现
 */
public class MiteRexManager implements IMiteRexManager {
    public static final String TAG = "MiteRexManager";
    public static MiteRexManager sInstance;
    /**
     * Interceptor shared by every instance; while it is null, each method runs its own body
     * directly.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Delegate set by init, null until then; each forwarding method checks it on every call, since
     * init may not have run or may have been given null.
     */
    public IMiteRexManager mBase;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        clinit: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(906938307,
                        "Lcom/baidu/thor/sdk/manager/ioc/impl/MiteRexManager;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        // The interceptor is stored before the flags are checked, so the
                        // constructor called below already sees it.
                        $ic = interceptor;
                    }
                    // When bit 1 of the returned flags is set, the interceptor has handled class
                    // initialization: the post-init hook runs and the labeled break skips creating
                    // the instance, so this block leaves sInstance null.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(906938307,
                                "Lcom/baidu/thor/sdk/manager/ioc/impl/MiteRexManager;");
                        break clinit;
                    }
                }
            }
            sInstance = new MiteRexManager();
        }
    }

    /**
     * 构造方法
     */
    private MiteRexManager() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            // Bit 1 of the flag after invokeUnInit means the interceptor runs the constructor body
            // itself, with this as thisArg, and the normal (empty) body is skipped.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
    }

    /**
     * 获取ThorConfigManager单例
     *
     * @return MiteRexManager单例
     */
    public static MiteRexManager getInstance() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A non-null interceptor result supplies the instance; otherwise sInstance is
            // returned, which is null if class initialization was taken over.
            InterceptResult result = interceptable.invokeV(65538, null);
            if (result != null) {
                return (MiteRexManager) result.objValue;
            }
        }
        return sInstance;
    }

    /**
     * 获取内部配置信息
     *
     * @param name 配置名称
     * @return IMiteRex
     */
    @Override
    public IMiteRex getBuiltInConfig(String name) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048576, this, name);
            if (result != null) {
                return (IMiteRex) result.objValue;
            }
        }
        // Without a delegate the lookup returns null instead of throwing, so callers must handle a
        // null config.
        if (mBase == null) {
            ThorLog.w(TAG, "MiteRexManager mBase is null.");
            return null;
        }
        return mBase.getBuiltInConfig(name);
    }

    /**
     * 获取配置信息
     *
     * @param type 配置类型
     * @return IMiteRex
     */
    @Override
    public IMiteRex getConfig(int type) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeI(1048577, this, type);
            if (result != null) {
                return (IMiteRex) result.objValue;
            }
        }
        if (mBase == null) {
            ThorLog.w(TAG, "MiteRexManager mBase is null.");
            return null;
        }
        return mBase.getConfig(type);
    }

    /**
     * 初始化config管理引擎
     * @param base 实际处理配置的实现
     */
    public void init(IMiteRexManager base) {
        Interceptable interceptable = $ic;
        // Only a null interceptor result lets the assignment run; a later init overwrites the
        // earlier base, and init(null) puts the manager back into its log-and-return state.
        if (interceptable == null || interceptable.invokeL(1048578, this, base) == null) {
            mBase = base;
        }
    }

    /**
     * 刷新配置
     */
    @Override
    public void refreshConfig() {
        Interceptable interceptable = $ic;
        // For void methods the interceptor signals that it handled the call by returning a
        // non-null result, and only a null result lets the forwarding body run.
        if (interceptable == null || interceptable.invokeV(1048579, this) == null) {
            if (mBase == null) {
                ThorLog.w(TAG, "MiteRexManager mBase is null.");
                return;
            }
            mBase.refreshConfig();
        }
    }

    /**
     * 保存config信息
     *
     * @param config 配置信息
     */
    @Override
    public void saveConfig(IMiteRex config) {
        Interceptable interceptable = $ic;
        // Same rule as refreshConfig: without a delegate the config is not saved anywhere and only
        // a warning is logged.
        if (interceptable == null || interceptable.invokeL(1048580, this, config) == null) {
            if (mBase == null) {
                ThorLog.w(TAG, "MiteRexManager mBase is null.");
                return;
            }
            mBase.saveConfig(config);
        }
    }

    /**
     * 更新配置项
     *
     * @param config 配置信息
     */
    @Override
    public void updateConfig(IMiteRex config) {
        Interceptable interceptable = $ic;
        // Same rule again: the update is dropped with a warning when no delegate is set.
        if (interceptable == null || interceptable.invokeL(1048581, this, config) == null) {
            if (mBase == null) {
                ThorLog.w(TAG, "MiteRexManager mBase is null.");
                return;
            }
            mBase.updateConfig(config);
        }
    }

}
