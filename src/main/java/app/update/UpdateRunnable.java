/*
 * Runnable that hands the UpdateManager, UpdateCallback and UpdateConfig captured at construction
 * to UpdateManager$ResultHandler.handle, so update-result handling can be posted to run later. A
 * non-null result from the static interceptor $ic stops the handler call.
 */
package app.update;

import com.baidu.newapp.update.UpdateManager;
import com.baidu.newapp.update.UpdateManager$ResultHandler;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import upgrade.UpdateCallback;
import upgrade.UpdateConfig;

public final class UpdateRunnable implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public final UpdateCallback listener;

    public final UpdateConfig config;

    public final UpdateManager updateManager;

    /**
     * Arguments come in the order manager, listener, config, which matches the handle call rather
     * than the order the fields are declared.
     */
    public UpdateRunnable(UpdateManager updateManager, UpdateCallback listener, UpdateConfig config) {
        this.updateManager = updateManager;
        this.listener = listener;
        this.config = config;
    }

    @Override
    public final void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            UpdateManager$ResultHandler.handle(updateManager, listener, config);
        }
    }
}
