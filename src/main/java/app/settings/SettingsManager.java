/*
 * Keeps a process-wide SettingsManager singleton and passes channel settings to the logger from
 * LoggerProvider. getInstance creates the object lazily, and setChannel puts "default" in place of
 * a null or empty channel before passing it on. Each member first defers to the static interceptor
 * when it yields a result.
 */
package app.settings;

import android.text.TextUtils;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import app.log.LoggerProvider;

public class SettingsManager {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public int state;

    public static volatile SettingsManager instance;

    public SettingsManager() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        state = 0;
    }

    public static SettingsManager getInstance() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65537, null);
            if (result != null) {
                return (SettingsManager) result.objValue;
            }
        }
        // Double-checked locking: the unsynchronised read skips the lock once the instance exists,
        // and the volatile field makes the fully constructed object visible before other threads
        // use it.
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }
        return instance;
    }

    public void setChannel(String channel) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, channel) == null) {
            // TextUtils.isEmpty covers both null and "", so setChannel(null) and setChannel("")
            // both send "default", while "beta" passes through unchanged.
            LoggerProvider.getLogger().setChannel(TextUtils.isEmpty(channel) ? "default" : channel);
        }
    }

}
